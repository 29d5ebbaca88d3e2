/*
 * Infers a schema from a sample JSON document rather than reading a schema. generateSchema parses
 * the stream with the injected ObjectMapper. createJsonSchema then builds a JsonSchema whose root
 * must be an object or a non-empty array, the private create methods recurse through fields and
 * array elements, and the injected marshaller writes the result as one string. Both setters must
 * be called before generateSchema, because the mapper and the marshaller start out null.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.SchemaGenerator;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal.JsonSchemaMarshaller;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class JsonSchemaGenerator implements SchemaGenerator {

    public static final String GENERATED = "schema";

    private JsonSchemaMarshaller jsonSchemaMarshaller;
    private ObjectMapper objectMapper;
    private Set<JsonNodeType> nodeTypes = new HashSet<>();

    public JsonSchemaGenerator() {
        nodeTypes.add(JsonNodeType.STRING);
        nodeTypes.add(JsonNodeType.NUMBER);
        nodeTypes.add(JsonNodeType.BOOLEAN);
    }

    public void setJsonSchemaMarshaller(JsonSchemaMarshaller jsonSchemaMarshaller) {
        this.jsonSchemaMarshaller = jsonSchemaMarshaller;
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public List<String> generateSchema(InputStream inputStream) throws MapperException {
        try {
            JsonNode jsonNode = objectMapper.readTree(inputStream);
            JsonSchema jsonSchema = createJsonSchema(jsonNode);
            StringWriter writer = new StringWriter();
            jsonSchemaMarshaller.marshal(jsonSchema, writer);

            return Collections.singletonList(writer.toString());
        } catch (IOException ex) {
            throw new MapperException(ex);
        }
    }

    /**
     * Root schemas are titled "jsonSchema" with the description "schema". Unlike a nested array,
     * an empty root array throws, because no element is there to give the item type. Scalar and
     * null roots throw too.
     */
    protected JsonSchema createJsonSchema(JsonNode jsonNode) {
        if (jsonNode.isObject()) {
            ObjectNode objectNode = (ObjectNode) jsonNode;
            // The map is handed to the schema before it is filled. Entries added below still
            // appear in the schema, because the schema holds this same map.
            LinkedHashMap<String, JsonSchemaType> properties = new LinkedHashMap<>();
            JsonSchema jsonSchema = new JsonSchema("jsonSchema", "schema", SchemaType.Object, properties);

            objectNode.fieldNames().forEachRemaining(
                    fieldName -> {
                        JsonSchemaType schemaType = createSchemaType(objectNode.get(fieldName));
                        properties.put(fieldName, schemaType);
                    }
            );

            return jsonSchema;
        } else if (jsonNode.isArray()) {
            ArrayNode arrayNode = (ArrayNode)jsonNode;
            if (arrayNode.size() == 0) {
                throw new MapperException("Unable to determine type contained in array");
            }
            // only valid if the entire array object has the same object type at every element
            JsonNodeType arrayNodeType = arrayNode.get(0).getNodeType();
            JsonNode itemNode = arrayNode.get(0);
            for (int i = 1; i < arrayNode.size(); i++) {
                if (!arrayNode.get(i).getNodeType().equals(arrayNodeType)) {
                    throw new MapperException("Unable to create schema for JSON document arrays containing multiple type");
                }
                // Whole numbers and decimals share a node type; one decimal makes the items numbers.
                if (arrayNode.get(i).isNumber() && !arrayNode.get(i).isInt()) {
                    itemNode = arrayNode.get(i);
                }
            }
            JsonSchemaType jsonSchemaType = createSchemaType(itemNode);
            return new JsonSchema("jsonSchema", "schema", SchemaType.Array, jsonSchemaType);
        } else {
            throw new MapperException("Unsupported JSON node type: " + jsonNode.getNodeType());
        }
    }

    /**
     * Order matters: isInt is tested before isNumber, so int values map to Integer while longs,
     * decimals and big numbers fall through to Number. Null maps to String, and any other node
     * type, such as binary, throws.
     */
    private JsonSchemaType createSchemaType(JsonNode jsonNode) {
        if (jsonNode.isObject()) {
            return createObjectSchemaType((ObjectNode) jsonNode);
        } else if (jsonNode.isArray()) {
            return createArraySchemaType((ArrayNode) jsonNode);
        } else if (jsonNode.isTextual()) {
            return new JsonSchemaType(SchemaType.String);
        } else if (jsonNode.isInt()) {
            return new JsonSchemaType(SchemaType.Integer);
        } else if (jsonNode.isNumber()) {
            return new JsonSchemaType(SchemaType.Number);
        } else if (jsonNode.isBoolean()) {
            return new JsonSchemaType(SchemaType.Boolean);
        } else if (jsonNode.isNull()) {
            return new JsonSchemaType(SchemaType.String);
        } else {
            throw new MapperException("Unsupported NodeType: " + jsonNode.getNodeType().toString());
        }
    }

    /**
     * Property order follows the source object's field order, and an empty object gives an empty,
     * not null, properties map.
     */
    private ObjectJsonSchemaType createObjectSchemaType(ObjectNode objectNode) throws MapperException {
        LinkedHashMap<String, JsonSchemaType> properties = new LinkedHashMap<>();
        objectNode.fieldNames().forEachRemaining(
                fieldName -> {
                    JsonSchemaType schemaType = createSchemaType(objectNode.get(fieldName));
                    properties.put(fieldName, schemaType);
                }
        );
        return new ObjectJsonSchemaType(properties);
    }

    private ArrayJsonSchemaType createArraySchemaType(ArrayNode arrayNode) {
        // An empty nested array yields an ArrayJsonSchemaType whose items are null, whereas the
        // root path throws instead.
        if (arrayNode.size() == 0) {
            return new ArrayJsonSchemaType();
        }

        // only valid if the entire array object has the same object type at every element
        JsonNodeType arrayNodeType = arrayNode.get(0).getNodeType();
        JsonNode itemNode = arrayNode.get(0);
        // Example: in [1, 2.5, 3] every index passes the type check, and index 1 is not an int, so
        // itemNode becomes 2.5 and the items are Number. [1, 2, 3] keeps element 0 and gives
        // Integer.
        for (int i = 1; i < arrayNode.size(); i++) {
            if (!arrayNode.get(i).getNodeType().equals(arrayNodeType)) {
                throw new MapperException("Unable to create schema for JSON document arrays containing multiple type");
            }
            // Whole numbers and decimals share a node type; one decimal makes the items numbers.
            if (arrayNode.get(i).isNumber() && !arrayNode.get(i).isInt()) {
                itemNode = arrayNode.get(i);
            }
        }

        JsonSchemaType jsonSchemaType = createSchemaType(itemNode);
        return new ArrayJsonSchemaType(jsonSchemaType);
    }
}
