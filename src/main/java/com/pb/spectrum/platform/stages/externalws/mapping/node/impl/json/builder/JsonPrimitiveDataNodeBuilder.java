/*
 * Copies one scalar JSON field from a source object into a data node as a Java value, under the
 * same field name. It reads only its own field. getBuilders returns null because this builder has
 * no children and ends its branch of the builder tree.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.util.List;

public class JsonPrimitiveDataNodeBuilder extends JsonDataNodeBuilder<DataNode, ObjectNode> {

    public JsonPrimitiveDataNodeBuilder() {
    }

    public JsonPrimitiveDataNodeBuilder(final String fieldName, final MappingType type) {
        this(fieldName, type, null);
    }

    public JsonPrimitiveDataNodeBuilder(final String fieldName, final MappingType type, final FieldMap fieldMap) {
        super(fieldName, type, fieldMap);
    }

    @Override
    public List<? extends DataNodeParserBuilder<DataNode, ObjectNode>> getBuilders() {
        return null;
    }

    @Override
    public void build(ObjectNode source, final DataNode node) {
        assert fieldName != null : "fieldName cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "dataMapNode cannot be null";

        // A missing key leaves the node unchanged, while a JSON null passes through getValue and
        // is stored as a null value.
        final JsonNode value = source.get(fieldName);
        if (value == null)
            return;

        // A list or object under a field declared primitive means the data and schema disagree, so
        // it fails and names the field.
        if (value.isArray()) {
            throw new JsonDataNodeBuilderException("Lists are not allowed in primitive field " + fieldName);
        } else if (value.isObject()) {
            throw new JsonDataNodeBuilderException("Objects are not allowed in primitive field " + fieldName);
        }

        // Example: {"qty":3} stores Integer 3, while {"qty":"3"} stores the String "3": the
        // value's JSON kind decides the Java type, not the mapping type.
        node.put(fieldName, getValue(value));
    }

    @Override
    Object getValue(JsonNode jsonNode) {
        if (!jsonNode.isValueNode()) {
            throw new IllegalArgumentException("Unable to return value from non-value json node");
        }

        if (jsonNode.isNull()) {
            return null;
        }

        if (jsonNode.isTextual()) {
            return jsonNode.asText();
        }

        if (jsonNode.isInt()) {
            return jsonNode.asInt();
        }

        if (jsonNode.isLong()) {
            return jsonNode.asLong();
        }

        if (jsonNode.isFloat() || jsonNode.isDouble()) {
            return jsonNode.asDouble();
        }

        if (jsonNode.isBoolean()) {
            return jsonNode.asBoolean();
        }

        throw new MapperException("Unsupported json value node: " + jsonNode.getNodeType());
    }

    @Override
    public String toString() {
        return "JsonPrimitiveDataNodeBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                '}';
    }
}
