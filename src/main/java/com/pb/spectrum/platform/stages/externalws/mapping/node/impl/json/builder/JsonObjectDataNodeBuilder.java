/*
 * Builds one JSON object field, or each object in a JSON array, into the node tree and then runs
 * its child builders inside it. build picks the JSON to read: the named field when the source is
 * an object, or the source itself when it is an array. createInstance then adds a data node under
 * a parent data node for an object value, or one new element per array entry to a parent list
 * node. buildObject hands each new node and its JSON to every child builder in list order.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.util.List;
import java.util.Objects;

public class JsonObjectDataNodeBuilder extends JsonDataNodeBuilder<Node, JsonNode> {
    /**
     * Child builders, each reading its own field from the JSON object that this builder creates a
     * node for.
     */
    private List<JsonDataNodeBuilder> builders;

    public JsonObjectDataNodeBuilder() {
    }

    @Override
    public List<? extends DataNodeParserBuilder> getBuilders() {
        return builders;
    }

    public JsonObjectDataNodeBuilder(final String fieldName, final List<JsonDataNodeBuilder> builders, final FieldMap fieldMap) {
        super(fieldName, MappingType.Object, fieldMap);
        assert builders != null : "builders cannot be null";
        this.builders = builders;
    }

    public JsonObjectDataNodeBuilder(final String fieldName, final List<JsonDataNodeBuilder> builders) {
        // The field map is left null.
        this(fieldName, builders, null);
    }

    @Override
    public void build(final JsonNode source, final Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert builders != null : "builders cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";

        if (source.isObject()) {
            // A missing key gives null here, and createInstance treats that as absent.
            JsonNode value = source.get(fieldName);
            createInstance(value, node);
        } else {
            // An array source comes from a list builder that passes on the whole array, as with a
            // root list of objects.
            createInstance(source, node);
        }
    }

    protected void createInstance(JsonNode value, Node node) {
        // Absent and JSON-null values add nothing, so the parent is left without this field.
        if (value == null || value.isNull())
            return;
        if (value.isObject()) {
            // Example: field "addr" with a child builder for "zip" and source {"addr":{"zip":"1"}}
            // puts a data node under addr holding zip "1". The cast requires the parent to be a
            // data node.
            DataNode dataNode = (DataNode) node;
            DataNode newNode = dataNode.putObject(fieldName);
            buildObject(newNode, value);
        } else if (value.isArray()) {
            ArrayNode list = (ArrayNode) value;
            list.forEach(t -> {
                // Example: [{"a":1},{"a":2}] adds two data nodes to the list node. A string
                // element throws, and the elements added before it stay in the list.
                if (!(t instanceof ObjectNode))
                    throw new JsonDataNodeBuilderException("Expecting ObjectNode in ArrayNode but found: " + t.getClass());
                DataNode newNode = ((ListNode) node).addObject();
                buildObject(newNode, t);
            });
        } else {
            throw new JsonDataNodeBuilderException("Expecting value of type list or object, but found: " + value.getClass());
        }
    }

    private void buildObject(Node node, JsonNode jsonNode) {
        builders.forEach(t -> t.build(jsonNode, node));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        final JsonObjectDataNodeBuilder that = (JsonObjectDataNodeBuilder) o;
        // Two builders are also equal only if their child builder lists match element by element.
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), builders);
    }

    @Override
    public String toString() {
        return "JsonObjectDataNodeBuilder{" +
                "builders=" + builders +
                ", fieldName=" + fieldName +
                ", type=" + type +
                '}';
    }
}
