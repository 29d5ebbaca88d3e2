/*
 * Builds a tree of JSON builders that mirrors a JSON schema. create starts at the schema root, and
 * handleField sorts each property by its schema type. Object properties recurse through
 * handleSchemaField, array properties go through handleListField, and any other type becomes a
 * primitive builder whose mapping type comes from MappingTypes. Each builder gets a new FieldMap
 * named after its own field. Arrays of arrays are rejected while the builders are being created,
 * before any data is read.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.fasterxml.jackson.databind.JsonNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.MappingTypes;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.ArrayJsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchema;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.ObjectJsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class JsonDataNodeBuilderFactoryImpl implements JsonDataNodeBuilderFactory {

    @Override
    public List<JsonDataNodeBuilder<Node, JsonNode>> create(final JsonSchema schema) {
        // This is checked only with assertions enabled; without them a null schema fails on the
        // next line with a NullPointerException.
        assert schema != null : "schema cannot be null";

        if (schema.getType() == SchemaType.Object) {
            // One builder per property, in the map's iteration order, which becomes the order in
            // which parse runs them.
            Map<String, JsonSchemaType> fields = schema.getProperties();
            return fields.entrySet().stream()
                    .map(t -> handleField(t.getKey(), t.getValue()))
                    .collect(Collectors.toList());
        } else if (schema.getType() == SchemaType.Array) {
            final JsonSchemaType schemaType = schema.getItems();
            // The root items are wrapped in an array type so the root goes through the same list
            // path as an array property, under the name the parser's getFieldName returns.
            final ArrayJsonSchemaType arrayJsonSchemaType = new ArrayJsonSchemaType(schemaType);
            final JsonDataNodeBuilder builder = handleListField("SPECTRUM_ROOT", arrayJsonSchemaType);
            return Collections.singletonList(builder);
        }

        // Any other root type, such as a scalar root schema, throws.
        throw new MapperException("Unsupported json schema root type: " + schema.getType());

    }

    private JsonDataNodeBuilder<Node, JsonNode> handleField(final String fieldName, final JsonSchemaType type) {

        if (type instanceof ObjectJsonSchemaType) {
            return handleSchemaField(fieldName, (ObjectJsonSchemaType) type);
        } else if (type instanceof ArrayJsonSchemaType) {
            return handleListField(fieldName, (ArrayJsonSchemaType) type);
        }
        return handleConcreteField(fieldName, MappingTypes.get(type.getType()));
    }

    private JsonDataNodeBuilder handleConcreteField(final String fieldName, final MappingType type) {
        return new JsonPrimitiveDataNodeBuilder(fieldName, type, new FieldMap(fieldName));
    }

    /**
     * For object items the result is a list builder that wraps exactly one object builder with the
     * same field name. Example: a "tags" property with string items gives a primitive list
     * builder; a "lines" property whose items have properties qty and price gives a list builder,
     * then an object builder, then two primitive builders.
     */
    private JsonDataNodeBuilder handleListField(final String fieldName, final ArrayJsonSchemaType type) {
        final JsonSchemaType itemsType = type.getItems();

        if (itemsType instanceof ObjectJsonSchemaType) {
            final ObjectJsonSchemaType schemaFieldType = (ObjectJsonSchemaType) itemsType;
            Map<String, JsonSchemaType> fields = schemaFieldType.getProperties();
            List<JsonDataNodeBuilder> builders = null;
            // A missing properties map gives an object builder with no children, so each array
            // element becomes an empty data node.
            if (fields == null)
                builders = Collections.emptyList();
            else
                builders = fields.entrySet().stream()
                        .map(t -> handleField(t.getKey(), t.getValue()))
                        .collect(Collectors.toList());

            final JsonObjectDataNodeBuilder builder = new JsonObjectDataNodeBuilder(fieldName, builders, new FieldMap(fieldName));
            return new JsonObjectListDataNodeBuilder(fieldName, Collections.singletonList(builder), new FieldMap(fieldName));
        } else if (itemsType instanceof ArrayJsonSchemaType) {

            throw new JsonDataNodeBuilderException("Nested collection fields are not supported in this context");
        }
        // Scalar items give one builder whose mapping type comes from the item schema's type.
        return new JsonPrimitiveListDataNodeBuilder(fieldName, MappingTypes.get(itemsType.getType()), new FieldMap(fieldName));
    }

    private JsonDataNodeBuilder handleSchemaField(final String fieldName, final ObjectJsonSchemaType type) {
        final Map<String, JsonSchemaType> fields = type.getProperties();
        // An object schema with no properties has no child builders, so it becomes an empty object.
        final List<JsonDataNodeBuilder> builders = fields == null ? Collections.emptyList() : fields.entrySet().stream()
                .map(t -> handleField(t.getKey(), t.getValue()))
                .collect(Collectors.toList());
        // Recursion through handleField makes the child builders mirror nested object properties
        // to any depth.
        return new JsonObjectDataNodeBuilder(fieldName, builders, new FieldMap(fieldName));
    }
}
