/*
 * Copies one named field of a Jackson ObjectNode into a DataNode as a flat list of converted
 * values, for fields that hold primitives rather than nested objects. build reads the field and
 * rejects arrays whose first element is an object. It always stores a List, wrapping a lone value
 * in a one-element list, and the inherited getValue converts each element.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.util.ArrayList;
import java.util.List;

public class JsonPrimitiveListDataNodeBuilder extends JsonDataNodeBuilder<DataNode, ObjectNode> {

    public JsonPrimitiveListDataNodeBuilder() {
    }

    public JsonPrimitiveListDataNodeBuilder(String fieldName, MappingType type, FieldMap fieldMap) {
        super(fieldName, type, fieldMap);
    }

    public JsonPrimitiveListDataNodeBuilder(String fieldName, MappingType type) {
        this(fieldName, type, null);
    }

    @Override
    public List<? extends DataNodeParserBuilder<DataNode, ObjectNode>> getBuilders() {
        return null; // List is Primitive, no builders required
    }

    @Override
    public void build(ObjectNode source, DataNode node) {
        assert fieldName != null : "fieldName cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "dataMapNode cannot be null";

        JsonNode value = source.get(fieldName);
        // An absent field leaves the node untouched. A JSON null is a NullNode rather than Java
        // null, so it reaches the else branch and becomes a one-element list.
        if (value == null) {
            return;
        }
        if (value.isArray()) {
            ArrayNode entries = (ArrayNode) value;
            // Only the first element is inspected, so [1, 2] passes and [{...}] is rejected.
            if (entries.size() > 0 && entries.get(0) instanceof ObjectNode) {
                throw new JsonDataNodeBuilderException("Lists of ObjectNodes not allow to be treated as list of primitives");
            }
            List primitiveValues = new ArrayList();
            entries.elements().forEachRemaining(element -> primitiveValues.add(getValue(element)));
            node.put(fieldName, primitiveValues);
        } else {
            // A scalar such as "tags": "a" is stored as a list holding getValue of "a", so readers
            // of this field see a List either way.
            List newList = new ArrayList();
            newList.add(getValue(value));
            node.put(fieldName, newList);
        }
    }

    @Override
    public String toString() {
        return "JsonPrimitiveListDataNodeBuilder{" +
                "type=" + type +
                ", fieldName=" + fieldName +
                '}';
    }
}
