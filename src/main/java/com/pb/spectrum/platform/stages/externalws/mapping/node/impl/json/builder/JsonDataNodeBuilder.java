/*
 * Base for the JSON builders: it fixes the source type to Jackson nodes and adds a scalar
 * conversion that they share. Its constructors pass the field name, mapping type and field map up
 * to DataNodeParserBuilder unchanged.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.fasterxml.jackson.databind.JsonNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

public abstract class JsonDataNodeBuilder<N extends Node, T extends JsonNode> extends DataNodeParserBuilder<N, T> {

    public JsonDataNodeBuilder() {
    }

    public JsonDataNodeBuilder(final String fieldName, final MappingType type, final FieldMap fieldMap) {
        super(fieldName, type, fieldMap);
    }

    /**
     * Package-private, so only builders in this package call or override it. It maps null to null,
     * text to String, int to Integer, long to Long, float or double to Double and boolean to
     * Boolean. Object and array nodes raise IllegalArgumentException, and any other value kind
     * raises MapperException.
     */
    Object getValue(final JsonNode jsonNode) {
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
}
