/*
 * Root of a schema tree, holding a title, a description, a type and either a properties map for
 * objects or an items type for arrays. Each public four-argument constructor sets exactly one of
 * those two and leaves the other null. Both go through the private constructor for the shared
 * fields.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal.SchemaTypeJsonDeserializer;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal.SchemaTypeJsonSerializer;

import java.util.LinkedHashMap;

public class JsonSchema {

    private String title;
    private String description;
    /**
     * The type is written and read by the SchemaType serializer and deserializer named here, not
     * by Jackson's own enum handling.
     */
    @JsonSerialize(using = SchemaTypeJsonSerializer.class)
    @JsonDeserialize(using = SchemaTypeJsonDeserializer.class)
    protected SchemaType type;
    /**
     * A LinkedHashMap keeps properties in insertion order, which for the builders in this package
     * is the order the fields appear in the source JSON.
     */
    private LinkedHashMap<String, JsonSchemaType> properties;
    private JsonSchemaType items;

    public JsonSchema() { }

    private JsonSchema(String title, String description, SchemaType type) {
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public JsonSchema(String title, String description, SchemaType type, LinkedHashMap<String, JsonSchemaType> properties) {
        this(title, description, type);
        this.properties = properties;
    }

    public JsonSchema(String title, String description, SchemaType type, JsonSchemaType items) {
        this(title, description, type);
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public LinkedHashMap<String, JsonSchemaType> getProperties() {
        return properties;
    }

    public SchemaType getType() {
        return type;
    }

    public JsonSchemaType getItems() {
        return items;
    }
}
