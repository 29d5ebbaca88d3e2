/*
 * Turns a Jackson JSON tree into the mapping layer's Node tree and writes JSON trees back out as
 * text. parse takes one of two paths. With no builder list it copies the whole tree recursively
 * through the two populate overloads and getValue. With a builder list it only creates an empty
 * root that matches the JSON root, then lets each builder, in list order, fill that root from the
 * same source. The root field name, mapping type and field map are fixed, so every instance
 * describes the root the same way.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.ListNodeImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonDataNodeParser implements DataNodeParser<JsonNode> {
    private static final Logger logger = LoggerFactory.getLogger(JsonDataNodeParser.class);
    /**
     * One FieldMap shared by all instances; getFieldMap returns this same object.
     */
    private static final FieldMap fieldMap = new FieldMap(null, false);
    /**
     * Builders that parse runs against the root; null selects the plain copy path, while an empty
     * list yields an empty root node.
     */
    private List<? extends JsonDataNodeBuilder> builders;
    /**
     * Transient, so it is left out of Java serialization; getObjectMapper creates it again
     * whenever it is null, so marshal still works after deserialization.
     */
    private transient ObjectMapper objectMapper;

    public JsonDataNodeParser() {
    }

    public JsonDataNodeParser(List<? extends JsonDataNodeBuilder> builders) {
        this.builders = builders;
    }

    private ObjectMapper getObjectMapper() {
        if (this.objectMapper == null) {
            this.objectMapper = new ObjectMapper();
        }
        return this.objectMapper;
    }

    @Override
    public Node parse(final JsonNode data) {
        // A null tree yields null rather than an empty node.
        if (data == null) {
            return null;
        }

        if (builders == null) {
            // Without builders, the whole json tree is copied as-is.
            final Node node;
            if (data.isObject()) {
                node = new DataNodeImpl();
                populate((DataNodeImpl) node, (ObjectNode) data);
            } else if (data.isArray()) {
                node = new ListNodeImpl();
                populate((ListNodeImpl) node, (ArrayNode) data);
            } else {
                // Only an object or array root can be copied; a scalar root such as a bare string
                // or number throws.
                throw new MapperException("Unsupported json node type: " + data.getNodeType());
            }
            return node;
        }

        final Node node;
        // The root kind must match the JSON root even though builders fill it: the builders in
        // this package cast the node to a data node for an object source and to a list node for an
        // array source.
        if (data.isObject()) {
            node = new DataNodeImpl();
        } else if (data.isArray()) {
            node = new ListNodeImpl();
        } else {
            throw new MapperException("Invalid root node type for json: " + data.getNodeType());
        }

        // Every builder receives the full root JSON and reads its own field from it; each later
        // builder adds to the node that earlier ones have already filled.
        builders.stream()
                .forEach(t -> t.build(data, node));

        logger.debug("Built data node: {}", node);
        return node;
    }


    @Override
    public String marshal(final JsonNode data) {
        try {
            final StringWriter writer = new StringWriter();
            // Any IOException is wrapped in MapperException, which marshal throws without
            // declaring, so callers see only mapping exceptions.
            getObjectMapper().writeValue(writer, data);
            return writer.toString();
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    @Override
    public List<? extends JsonDataNodeBuilder> getBuilders() {
        return builders;
    }

    @Override
    public String getFieldName() {
        // The same name the builder factory gives to the single list builder it makes for an
        // array-root schema.
        return "SPECTRUM_ROOT";
    }

    @Override
    public MappingType getType() {
        return MappingType.None;
    }

    @Override
    public FieldMap getFieldMap() {
        return JsonDataNodeParser.fieldMap;
    }

    /**
     * Walks the object's fields in their order and adds each one to parent: scalars as values,
     * objects as nested data nodes, arrays as list nodes or plain lists. Recursion goes as deep as
     * the JSON nests; a null object returns without change.
     */
    private void populate(final DataNode parent, final ObjectNode data) {
        if (data == null) {
            return;
        }
        final Iterator<Map.Entry<String, JsonNode>> iterator = data.fields();
        while (iterator.hasNext()) {
            final DataNode childNode;

            final Map.Entry<String, JsonNode> entry = iterator.next();
            final JsonNode jsonNode = entry.getValue();
            if (jsonNode.isValueNode()) {
                // A JSON null is stored as a null value under its key, not skipped.
                putValue(parent, entry.getKey(), getValue(jsonNode));
            } else if (jsonNode.isArray()) {
                final ArrayNode arrayNode = (ArrayNode) entry.getValue();
                // The first entry decides whether this is a list of objects or a list of primitives
                if (arrayNode.size() > 0 && arrayNode.get(0).isObject()) {
                    // Example: [{"a":1},"x"] becomes a list node and "x" is passed over;
                    // ["x",{"a":1}] becomes a plain list and the object then fails in getValue
                    // with IllegalArgumentException; [] becomes an empty plain list.
                    final ListNode listNode = parent.putList(entry.getKey());
                    populate(listNode, arrayNode);
                } else {
                    final List list = new ArrayList();
                    parent.put(entry.getKey(), list);
                    populate(list, arrayNode);
                }
            } else if (jsonNode.isObject()) {
                final ObjectNode objectNode = (ObjectNode) jsonNode;
                childNode = parent.putObject(entry.getKey());
                populate(childNode, objectNode);
            } else {
                throw new MapperException("Unsupported json node type: " + jsonNode.getNodeType());
            }
        }
    }

    /**
     * For a ListNode, each object element becomes a new data node added with addObject and filled
     * recursively, a nested array throws, and any other element is passed over. Any other list
     * receives the converted value of every element.
     */
    private void populate(final List parent, final ArrayNode arrayNode) {
        if (parent instanceof ListNode) {
            final ListNode parentList = (ListNode) parent;
            for (JsonNode jsonNode : arrayNode) {
                if (jsonNode.isObject()) {
                    final DataNode childNode = parentList.addObject();
                    populate(childNode, (ObjectNode) jsonNode);
                } else if (jsonNode.isArray()) {
                    throw new MapperException("Lists of lists are not supported");
                }
            }
        } else {
            // Assume a list of primitives; any object or array entry fails in getValue.
            for (JsonNode jsonNode : arrayNode) {
                parent.add(getValue(jsonNode));
            }
        }
    }

    /**
     * Checks run in this order: null gives null, text gives String, int gives Integer, long gives
     * Long, float or double gives Double, and boolean gives Boolean. Example: 42 gives Integer 42,
     * 3000000000 gives Long and 1.5 gives Double. Any other value node, such as a big-integer or
     * decimal node, throws MapperException.
     */
    private Object getValue(JsonNode jsonNode) {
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

    private void putValue(final DataNode dataNode, final String fieldName, final Object value) {
        dataNode.put(fieldName, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final JsonDataNodeParser that = (JsonDataNodeParser) o;
        // Equality and hash depend only on the builder list; the lazily built mapper and the
        // shared field map take no part.
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(builders);
    }

    @Override
    public String toString() {
        return "JsonDataNodeParser{" +
                "builders=" + builders +
                '}';
    }
}
