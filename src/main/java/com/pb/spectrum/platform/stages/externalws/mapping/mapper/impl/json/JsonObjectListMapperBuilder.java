/*
 * Writes a JSON array under its field name and fills it by running its child builders once per
 * source element, so each child object builder appends one array entry per element. A parent that
 * is not an object is rejected with IllegalArgumentException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;

import java.util.List;

public class JsonObjectListMapperBuilder extends AbstractObjectListMapperBuilder<JsonNode> {

    public JsonObjectListMapperBuilder() {
    }

    public JsonObjectListMapperBuilder(String sourceListPath, String fieldName,
            List<MapperBuilder> builders,
            Conditional conditional,
            FieldMap fieldMap) {
        super(sourceListPath, fieldName, false, builders, conditional, fieldMap);
    }

    @Override
    protected void handleListNode(ListNode sourceFields, JsonNode targetParentNode) {
        if (!(targetParentNode instanceof ObjectNode)) {
            throw new IllegalArgumentException("Unable to set field value on list node: " + fieldName);
        }
        ObjectNode objectNode = (ObjectNode) targetParentNode;
        // putArray replaces any value already under the field name with a new empty array, so the
        // array holds only the elements from this call.
        ArrayNode arrayNode = objectNode.putArray(fieldName);
        // Elements are cast to DataNode, so a list holding other kinds of node fails with
        // ClassCastException. With two elements and one child object builder, the array gets two
        // entries.
        sourceFields.forEach(
                dataNode -> builders.forEach(
                        builder -> builder.build((DataNode) dataNode, arrayNode)));
    }

    @Override
    protected void handleDataNode(DataNode sourceField, JsonNode targetParentNode) {
        if (!(targetParentNode instanceof ObjectNode)) {
            throw new IllegalArgumentException("Unable to set field value on list node: " + fieldName);
        }
        ObjectNode objectNode = (ObjectNode) targetParentNode;
        // A single data node is treated as a one-element list: the child builders run once against
        // it, writing into the new array.
        ArrayNode arrayNode = objectNode.putArray(fieldName);
        builders.forEach(builder -> builder.build(sourceField, arrayNode));
    }
}
