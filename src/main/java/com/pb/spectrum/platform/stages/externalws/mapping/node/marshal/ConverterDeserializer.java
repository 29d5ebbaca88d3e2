/*
 * Reads a JSON value as a QName and returns the Converter that a ConverterFactory holds under that
 * name, the reverse of ConverterSerializer. A converter therefore travels through JSON only as its
 * name.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert.Converter;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert.ConverterFactory;

import java.io.IOException;

import javax.xml.namespace.QName;

/**
 * Converts from a {@link QName} to the proper converter implementation
 * 
 * 
 */
public class ConverterDeserializer extends JsonDeserializer<Converter> {

	/**
	 * Created in the constructor, so each deserializer instance looks names up in its own factory.
	 */
	private final ConverterFactory converterFactory;

	public ConverterDeserializer() {
		converterFactory = new ConverterFactory();
	}

	@Override
	public Converter deserialize(JsonParser jp, DeserializationContext context) throws IOException {

		// readValueAs goes through the parser's codec, so the current token must hold a value the
		// mapper can bind to QName.
		QName name = jp.readValueAs(QName.class);

		return converterFactory.getByName(name);
	}
}
