/*
 * Builds a list of JSON objects into the node tree and hands the work for each element to object
 * builders that share its field name. For an object source it creates a list node under the parent
 * data node, but only when the key is present, and lets each object builder fill that list from
 * the same source. For an array source the parent node is itself the list, and the array is passed
 * on unchanged. The factory gives it exactly one object builder, so each element is added once.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

public class JsonObjectListDataNodeBuilder extends JsonDataNodeBuilder<Node, JsonNode> {
    /**
     * Object builders that turn each array element into a data node of the list.
     */
    private List<JsonObjectDataNodeBuilder> builders;

    public JsonObjectListDataNodeBuilder() {
    }

    public JsonObjectListDataNodeBuilder(final String fieldName, final List<JsonObjectDataNodeBuilder> builders) {
        // The field map is left null.
        this(fieldName, builders, null);
    }

    public JsonObjectListDataNodeBuilder(final String fieldName, final List<JsonObjectDataNodeBuilder> builders, final FieldMap fieldMap) {
        super(fieldName, MappingType.ListOfObject, fieldMap);
        assert builders != null : "builders cannot be null";
        this.builders = builders;
    }

    @Override
    public List<JsonObjectDataNodeBuilder> getBuilders() {
        return builders;
    }

    @Override
    public void build(final JsonNode source, final Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert builders != null : "builders cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";


        if (source.isObject()) {
            // List nodes inside a parent data node
            final ObjectNode objectNode = (ObjectNode) source;
            // A missing key adds no list at all. A key holding JSON null still creates an empty
            // list below, because the object builder then skips the null value: {"items":null}
            // gives an empty list under items.
            if (!objectNode.has(fieldName))
                return;
            final DataNode dataNode = (DataNode) node;
            final ListNode listNode = dataNode.putList(fieldName);

            // Each builder looks up fieldName in source itself and adds one data node to listNode
            // per array element.
            builders.forEach(t -> t.build(source, listNode));
        } else if (source.isArray()) {
            // List nodes inside an existing list node, i.e. root node is a list of objects, build
            // the current field and add to list
            final ListNode listNode = (ListNode) node;
            builders.forEach(t -> t.build(source, listNode));

        } else {
            // A scalar source cannot hold a list, so it throws.
            throw new JsonDataNodeBuilderException("Unsupported list node type: " + source.getNodeType());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        final JsonObjectListDataNodeBuilder that = (JsonObjectListDataNodeBuilder) o;
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), builders);
    }

    @Override
    public String toString() {
        return "JsonObjectListDataNodeBuilder{" +
                "builders=" + builders +
                ", fieldName=" + fieldName +
                ", type=" + type +
                '}';
    }
}
