/*
 * Writes a Converter as its QName alone, so no other converter state is written;
 * ConverterDeserializer rebuilds the converter from that name.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert.Converter;

import java.io.IOException;

import javax.xml.namespace.QName;

/**
 * Converts a {@link Converter} implementation to the underlying {@link QName}
 * 
 * 
 */
public class ConverterSerializer extends JsonSerializer<Converter> {

	@Override
	public void serialize(Converter value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		QName name = value.getName();
		// writeObject hands the QName to the generator's codec, so the mapper's own QName handling
		// decides the JSON form.
		jgen.writeObject(name);
	}
}
