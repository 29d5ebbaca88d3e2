/*
 * Supplies the JSON object that an object builder's child fields are written into, and places it
 * according to the kind of the parent node.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

public class JsonObjectMapperBuilder extends AbstractObjectMapperBuilder<JsonNode> {
    public JsonObjectMapperBuilder() {
    }

    public JsonObjectMapperBuilder(String sourcePath, String fieldName,
                                   List<MapperBuilder> mapperBuilders,
                                   Conditional conditional,
                                   FieldMap fieldMap) {
        super(sourcePath, fieldName, false, mapperBuilders, conditional, fieldMap);
    }

    @Override
    protected ObjectNode createNode(JsonNode parentNode) {
        // Under an object parent, the new object is stored at the field name and replaces any
        // existing value. Under an array parent, as inside JsonObjectListMapperBuilder, the field
        // name is ignored and the object is appended, so each call adds one element. A parent of
        // any other node type, such as a text value, raises MapperException.
        if (parentNode.isObject()) {
            return ((ObjectNode) parentNode).putObject(fieldName);
        } else if (parentNode.isArray()) {
            return ((ArrayNode) parentNode).addObject();
        } else {
            throw new MapperException("Invalid jsonNode type for DataNode builder: " + parentNode.getNodeType());
        }
    }

    @Override
    public String toString() {
        return "JsonObjectMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", builders=" + builders +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
