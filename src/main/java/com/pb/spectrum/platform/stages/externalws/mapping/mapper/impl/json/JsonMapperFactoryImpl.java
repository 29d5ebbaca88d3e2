/*
 * Builds a JSON mapper from a JSON schema by walking its properties recursively and picking one
 * builder per property by schema class. Arrays become list builders, objects become object
 * builders that hold builders for their own properties, and anything else becomes a single-value
 * builder. Every builder gets only a field name, a mapping type where one is needed, and a
 * FieldMap keyed by that same name; source path, default value and condition are left null. The
 * resulting tree of builders goes to JsonMapperImpl, which runs the top level in the order the
 * properties map iterates.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.ArrayJsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchema;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.ObjectJsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class JsonMapperFactoryImpl implements JsonMapperFactory {
    /**
     * Schema item types that an array may hold as plain values; handleListField rejects any array
     * item type that is outside this set and is not Object.
     */
    private static Set<SchemaType> primitives = new HashSet<>();

    static {
        primitives.add(SchemaType.String);
        primitives.add(SchemaType.Boolean);
        primitives.add(SchemaType.Integer);
        primitives.add(SchemaType.Number);
    }

    @Override
    public Mapper<JsonNode> create(JsonSchema schema) {
        // Each top-level property yields exactly one builder, so a schema with properties a and b
        // gives a mapper with two builders.
        Map<String, JsonSchemaType> properties = schema.getProperties();
        List<MapperBuilder> builders = properties.entrySet()
                .stream()
                .map(entry -> handleField(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
        return new JsonMapperImpl(builders);
    }

    /**
     * Dispatch goes by schema class, not by the type value, and array is tested first, so an array
     * schema always takes the list path.
     */
    private MapperBuilder<JsonNode> handleField(String fieldName, JsonSchemaType schemaType) {
        if (schemaType instanceof ArrayJsonSchemaType) {
            return handleListField(fieldName, schemaType);
        } else if (schemaType instanceof ObjectJsonSchemaType) {
            return handleSchemaField(fieldName, schemaType);
        } else {
            return handleConcreteField(fieldName, schemaType);
        }
    }

    private MapperBuilder<JsonNode> handleConcreteField(String fieldName, JsonSchemaType schemaType) {
        // The schema type is translated through MappingTypes, so for example Integer becomes Long
        // and Number becomes Double.
        return new JsonPrimitiveMapperBuilder(null, fieldName,
                MappingTypes.get(schemaType.getType()), null, null, new FieldMap(fieldName));
    }

    private MapperBuilder<JsonNode> handleListField(String fieldName, JsonSchemaType type) {
        if (type instanceof ObjectJsonSchemaType) {
            ObjectJsonSchemaType objectSchemaType = (ObjectJsonSchemaType) type;
            Map<String, JsonSchemaType> properties = objectSchemaType.getProperties();
            List<MapperBuilder> builders = properties.entrySet()
                    .stream()
                    .map(entry -> handleField(entry.getKey(), entry.getValue()))
                    .collect(Collectors.toList());
            JsonObjectMapperBuilder builder = new JsonObjectMapperBuilder(null, fieldName, builders, null,
                    new FieldMap(fieldName));
            return new JsonObjectListMapperBuilder(null, fieldName,
                    Collections.singletonList(builder), null, new FieldMap(fieldName));
        } else if (type instanceof ArrayJsonSchemaType) {
            ArrayJsonSchemaType arrayJsonSchemaType = (ArrayJsonSchemaType) type;
            // The item schema's type value decides the builder; items of type String, for example,
            // give one primitive list builder whose values are mapped as String.
            SchemaType arrayType = arrayJsonSchemaType.getItems().getType();
            if (arrayType == SchemaType.Object) {
                // Object items are built by recursing on the item schema under the same field
                // name. The result becomes the single child of an object list builder, so each
                // source element adds one object to the array.
                MapperBuilder<JsonNode> mapperBuilder = handleField(fieldName,
                        arrayJsonSchemaType.getItems());
                return new JsonObjectListMapperBuilder(null, fieldName,
                        Collections.singletonList(mapperBuilder), null, new FieldMap(fieldName));
            } else if (isPrimitive(arrayType)) {
                return new JsonPrimitiveListMapperBuilder(null, fieldName,
                        MappingTypes.get(arrayJsonSchemaType.getItems().getType()), null, null, new FieldMap(fieldName));
            } else {
                // Item types outside Object and the primitive set, such as None, end factory
                // creation with a MapperException that names the array schema.
                throw new MapperException("This type is not supported in this context: " + arrayJsonSchemaType);
            }
        } else {
            return new JsonPrimitiveMapperBuilder(null, fieldName,
                    MappingTypes.get(type.getType()), null, null, new FieldMap(fieldName));
        }
    }

    private MapperBuilder<JsonNode> handleSchemaField(String fieldName, JsonSchemaType type) {
        // The cast relies on handleField having checked the class first.
        Map<String, JsonSchemaType> properties = ((ObjectJsonSchemaType) type).getProperties();
        // An object schema with no properties has no child builders, so it maps to an empty object.
        List<MapperBuilder> builders = properties == null ? Collections.emptyList() : properties.entrySet()
                .stream()
                .map(entry -> handleField(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
        return new JsonObjectMapperBuilder(null, fieldName, builders, null, new FieldMap(fieldName));
    }

    private boolean isPrimitive(SchemaType schemaType) {
        return primitives.contains(schemaType);
    }
}
