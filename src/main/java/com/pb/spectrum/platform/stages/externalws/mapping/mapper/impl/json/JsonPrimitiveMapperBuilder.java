/*
 * Writes one plain value under a field name of a JSON object node, choosing the kind of JSON value
 * from the Java type of the value.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;

public class JsonPrimitiveMapperBuilder extends AbstractPrimitiveMapperBuilder<JsonNode> {

    public JsonPrimitiveMapperBuilder() {
    }

    public JsonPrimitiveMapperBuilder(String sourceNodePath,
            String fieldName,
            MappingType type,
            String defaultValue,
            Conditional conditional,
            FieldMap fieldMap) {
        super(sourceNodePath, fieldName, type, false, defaultValue, conditional, fieldMap);
    }

    @Override
    protected void setValue(JsonNode parentNode, String fieldName, Object value) {
        // Only object parents have named fields, so an array or value parent raises
        // MapperException.
        if (!(parentNode instanceof ObjectNode)) {
            throw new MapperException("Invalid parent node type. Expecting ObjectNode");
        }
        ObjectNode objectNode = (ObjectNode) parentNode;
        // A null value deletes the field instead of writing JSON null, so a field set by an
        // earlier call disappears and the output lacks it.
        if (value == null) {
            objectNode.remove(fieldName);
        } else if (value instanceof String) {
            objectNode.put(fieldName, (String) value);
        } else if (value instanceof Integer) {
            objectNode.put(fieldName, (Integer) value);
        } else if (value instanceof Long) {
            objectNode.put(fieldName, (Long) value);
        } else if (value instanceof Float) {
            objectNode.put(fieldName, (Float) value);
        } else if (value instanceof Double) {
            objectNode.put(fieldName, (Double) value);
        } else if (value instanceof Boolean) {
            objectNode.put(fieldName, (Boolean) value);
        } else {
            // Any other Java type, such as a date or a list, raises MapperException naming the
            // class of the value.
            throw new MapperException("Invalid data type value for primitive: " + value.getClass().getName());
        }
    }

    @Override
    public String toString() {
        return "JsonPrimitiveMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
