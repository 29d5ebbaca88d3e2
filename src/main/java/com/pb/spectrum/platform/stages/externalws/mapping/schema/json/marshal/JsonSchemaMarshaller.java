/*
 * Writes a JsonSchema as JSON to a Writer or OutputStream, and reads one back from a Reader or
 * InputStream, through an injected Jackson ObjectMapper. Call setObjectMapper, then start, before
 * any marshal or unmarshal call. start changes the given mapper in place, so anything else that
 * uses the same mapper gets these settings too. Jackson's IOException is rethrown as
 * MapperException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchema;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Marshals JsonSchema to json using Jackson and unmarshals json to JsonSchema using Jackson.
 */
public class JsonSchemaMarshaller {

    private ObjectMapper objectMapper;

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void start() {
        // Properties whose value is null are left out of the output rather than written as JSON
        // null.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // JsonSchemaType takes JsonSchemaTypeMixin's annotations, so its type field uses the
        // custom serializer and deserializer, and reading picks the subclass from the type value.
        objectMapper.addMixIn(JsonSchemaType.class, JsonSchemaTypeMixin.class);
    }

    public void marshal(JsonSchema jsonSchema, Writer writer) {
        try {
            objectMapper.writeValue(writer, jsonSchema);
        } catch (IOException e) {
            // These methods declare no checked exception, so MapperException must be unchecked,
            // and callers get it in place of IOException.
            throw new MapperException(e);
        }
    }

    public void marshal(JsonSchema jsonSchema, OutputStream outputStream) {
        try {
            objectMapper.writeValue(outputStream, jsonSchema);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    public JsonSchema unmarshal(Reader reader) {
        try {
            return objectMapper.readValue(reader, JsonSchema.class);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    public JsonSchema unmarshal(InputStream inputStream) {
        try {
            return objectMapper.readValue(inputStream, JsonSchema.class);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }
}
