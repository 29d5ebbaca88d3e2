package com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

import java.io.IOException;
import java.util.Locale;

/**
 * Json serializer for schema types, writing the lower-cased name of the {@link SchemaType}.
 */
public class SchemaTypeJsonSerializer extends JsonSerializer<SchemaType> {

    @Override
    public void serialize(SchemaType value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Lower-casing ignores the JVM default locale, so the names match SchemaType.parseType's. Null
        // fields never get here because the marshaller's NON_NULL setting drops them.
        gen.writeString(value.toString().toLowerCase(Locale.ROOT));
    }
}
