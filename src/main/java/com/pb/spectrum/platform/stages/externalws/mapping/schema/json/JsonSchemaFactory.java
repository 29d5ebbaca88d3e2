/*
 * Parses a JSON Schema document into a JsonSchema tree. The public create reads the stream with a
 * lenient parser. The private create then picks the root kind from which keys are present, and
 * createSchemaType recurses through properties and items, dispatching on each node's type value.
 * One instance, built when the class loads, is shared through instance().
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JsonSchemaFactory {

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String TYPE = "type";
    private static final String PROPERTIES = "properties";
    private static final String ITEMS = "items";
    private static final JsonSchemaFactory instance = new JsonSchemaFactory();

    private final ObjectMapper objectMapper;

    /**
     * Lenient parsing accepts unquoted field names and single-quoted strings, so {title: 'x'}
     * reads the same as {"title": "x"}.
     */
    private JsonSchemaFactory() {
        objectMapper = new ObjectMapper();
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
    }

    public JsonSchema create(InputStream inputStream) throws IOException {
        JsonNode jsonNode = objectMapper.readTree(inputStream);
        return create(jsonNode);
    }

    /**
     * The root's own type key is ignored. A properties key makes an Object schema and wins over
     * items; items alone makes an Array schema; neither gives a String schema with no properties.
     * In that last case the null is cast so that the call picks the properties constructor rather
     * than the items one.
     */
    private JsonSchema create(JsonNode node) {
        if (!node.isObject()) {
            throw new MapperException("Invalid root node type for json schema: " + node);
        }

        JsonNode titleNode = node.get(TITLE);
        String title = titleNode != null ? titleNode.asText() : null;
        JsonNode descriptionNode = node.get(DESCRIPTION);
        String description = descriptionNode != null ? descriptionNode.asText() : null;

        if (node.get(PROPERTIES) != null) {
            LinkedHashMap<String, JsonSchemaType> properties = parseProperties(node.get(PROPERTIES));
            return new JsonSchema(title, description, SchemaType.Object, properties);
        } else if (node.get(ITEMS) != null) {
            JsonSchemaType items = createSchemaType(node.get(ITEMS));
            return new JsonSchema(title, description, SchemaType.Array, items);
        }

        // Neither properties nor items: fall back to a plain string schema
        return new JsonSchema(title, description, SchemaType.String, (LinkedHashMap<String, JsonSchemaType>) null);
    }

    /**
     * A null node, as when an array type has no items key, becomes an Object type with null
     * properties. A node without a type key becomes a bare JsonSchemaType whose type stays null.
     */
    private JsonSchemaType createSchemaType(JsonNode node) {
        if (node == null) {
            // Default to Object without properties
            return createObjectSchemaType(null);
        }

        SchemaType type = parseType(node.get(TYPE));
        switch (type) {
            case String:
            case Integer:
            case Number:
            case Boolean:
                return createValueSchemaType(type);
            case Object:
                return createObjectSchemaType(node);
            case Array:
                return createArraySchemaType(node);
            case None:
                return new JsonSchemaType();
        }
        // Reached only for a SchemaType constant that has no case in the switch above.
        throw new MapperException("Unknown schema type: " + type);
    }

    private SchemaType parseType(JsonNode node) {
        if (node == null) {
            return SchemaType.None;
        }
        
        // asText turns a non-text value into its text, so "type": 5 yields "5", which parseType
        // rejects.
        String value = node.asText();
        return SchemaType.parseType(value);
    }

    private JsonSchemaType createValueSchemaType(SchemaType type) {
        return new JsonSchemaType(type);
    }

    private ObjectJsonSchemaType createObjectSchemaType(JsonNode node) {
        LinkedHashMap<String, JsonSchemaType> properties =
                node != null ? parseProperties(node.get(PROPERTIES)) : null;
        return new ObjectJsonSchemaType(properties);
    }

    /**
     * A missing properties key gives null rather than an empty map, and a non-object value is
     * rejected. Each field is converted recursively, keeping the source order.
     */
    private LinkedHashMap<String, JsonSchemaType> parseProperties(JsonNode node) {
        if (node == null) {
            return null;
        }

        if (!node.isObject()) {
            throw new MapperException("Invalid node type for properties: " + node.getNodeType());
        }

        ObjectNode propertiesNode = (ObjectNode) node;
        LinkedHashMap<String, JsonSchemaType> properties = new LinkedHashMap<>();
        Iterator<String> namesIter = propertiesNode.fieldNames();
        while (namesIter.hasNext()) {
            String name = namesIter.next();
            JsonSchemaType schemaType = createSchemaType(propertiesNode.get(name));
            properties.put(name, schemaType);
        }

        return properties;
    }

    private ArrayJsonSchemaType createArraySchemaType(JsonNode node) {
        JsonSchemaType itemsType = createSchemaType(node.get(ITEMS));
        return new ArrayJsonSchemaType(itemsType);
    }

    /**
     * Returns the single instance created when the class is loaded.
     */
    public static JsonSchemaFactory instance() {
        return instance;
    }
}
