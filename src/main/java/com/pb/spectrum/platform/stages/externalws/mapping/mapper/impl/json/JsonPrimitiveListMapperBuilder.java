/*
 * Writes one or more plain values into a JSON array stored under a field of an object node. It
 * creates the array on first use and appends to it on later calls. A List value is flattened one
 * level into the array, and a single value is added as one element. As a leaf builder it has no
 * child builders.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

public class JsonPrimitiveListMapperBuilder extends AbstractPrimitiveMapperBuilder<JsonNode> {
    public JsonPrimitiveListMapperBuilder() {
    }

    public JsonPrimitiveListMapperBuilder(String sourceNodePath, String fieldName,
            MappingType type,
            String defaultValue,
            Conditional conditional,
            FieldMap fieldMap) {
        super(sourceNodePath, fieldName, type, false, defaultValue, conditional, fieldMap);
    }

    @Override
    public List<MapperBuilder> getBuilders() {
        // A caller that iterates this result gets null, not an empty list.
        return null;
    }

    @Override
    protected void setValue(JsonNode parentNode, String fieldName, Object value) {
        if (!(parentNode instanceof ObjectNode)) {
            throw new MapperException("Invalid parent node type. Expecting ObjectNode");
        }

        ObjectNode objectNode = (ObjectNode) parentNode;
        JsonNode valueNode = objectNode.get(fieldName);
        // When the field is missing and the value is null, the object is left unchanged, so no
        // empty array is written.
        if (valueNode == null) {
            if (value == null) {
                return;
            }
            ArrayNode arrayNode = objectNode.putArray(fieldName);
            if (value instanceof List) {
                List values = ((List) value);
                values.forEach(v -> addValue(arrayNode, v));
            } else {
                addValue(arrayNode, value);
            }
        } else {
            // An existing field that holds anything but an array, such as a string written by a
            // primitive builder with the same name, raises MapperException.
            if (!valueNode.isArray()) {
                throw new MapperException("Found non-list field value when should have been list: "
                        + fieldName);
            }
            ArrayNode arrayNode = (ArrayNode)valueNode;
            // Values build up across calls: the list ["a","b"] followed by "c" yields the array
            // ["a","b","c"].
            if (value instanceof List) {
                List values = ((List) value);
                values.forEach(v -> addValue(arrayNode, v));
            } else {
                addValue(arrayNode, value);
            }
        }
    }

    private void addValue(ArrayNode arrayNode, Object value) {
        // Each element is added according to its Java type, so an Integer becomes a JSON integer
        // and a Double a floating-point number. A null, or a value of any other type, adds
        // nothing.
        if (value instanceof String) {
            arrayNode.add((String) value);
        } else if (value instanceof Integer) {
            arrayNode.add((Integer) value);
        } else if (value instanceof Long) {
            arrayNode.add((Long) value);
        } else if (value instanceof Float) {
            arrayNode.add((Float) value);
        } else if (value instanceof Double) {
            arrayNode.add((Double) value);
        } else if (value instanceof Boolean) {
            arrayNode.add((Boolean) value);
        }
    }

    @Override
    public String toString() {
        return "JsonPrimitiveListMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
