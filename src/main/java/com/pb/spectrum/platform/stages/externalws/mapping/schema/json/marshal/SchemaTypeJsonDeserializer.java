/*
 * Reads the JSON type value as text and hands it to SchemaType.parseType; JsonSchemaTypeMixin
 * attaches it to JsonSchemaType's type field.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

import java.io.IOException;

/**
 * Json deserializer for schema types, parsing the string value into a {@link SchemaType}.
 */
public class SchemaTypeJsonDeserializer extends JsonDeserializer<SchemaType> {

    @Override
    public SchemaType deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // For an object or array token this gives null, so parseType then receives null.
        String value = parser.getValueAsString();
        return SchemaType.parseType(value);
    }
}
