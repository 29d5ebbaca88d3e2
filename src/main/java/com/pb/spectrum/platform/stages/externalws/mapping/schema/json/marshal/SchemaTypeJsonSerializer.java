package com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

import java.io.IOException;

/**
 * Json serializer for schema types, writing the lower-cased name of the {@link SchemaType}.
 */
public class SchemaTypeJsonSerializer extends JsonSerializer<SchemaType> {

    @Override
    public void serialize(SchemaType value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Lower-casing uses the JVM default locale. Null fields never get here because the
        // marshaller's NON_NULL setting drops them.
        gen.writeString(value.toString().toLowerCase());
    }
}
