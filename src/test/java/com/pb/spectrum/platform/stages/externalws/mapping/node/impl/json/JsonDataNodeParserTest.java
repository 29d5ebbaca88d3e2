/*
 * Exercises JSON-to-node parsing in two modes: a parser with no builders that converts the whole
 * Jackson tree, and a parser driven by builders made from a JSON schema, which keeps only declared
 * properties. Each test reads text through the shared ObjectMapper into a JsonNode, hands it to
 * the parser and inspects the returned DataNode or ListNode. Schemas are written with unquoted
 * keys and single-quoted strings, turned into a stream and loaded through JsonSchemaFactory. The
 * failure tests pin down which shapes raise MapperException in whole-document mode and which raise
 * JsonDataNodeBuilderException in schema mode.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.stream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilderException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilderFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchema;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

class JsonDataNodeParserTest {

    /**
     * Schema shared by several tests, covering four builder shapes: a string property, an array of
     * strings, a nested object and an array of objects. Its keys are unquoted and its strings
     * single-quoted, so the schema loader must accept that relaxed syntax.
     */
    private static final String OBJECT_SCHEMA = "{properties:{name:{type:'string'},tags:{type:'array',items:{type:'string'}},"
            + "address:{type:'object',properties:{city:{type:'string'}}},"
            + "orders:{type:'array',items:{type:'object',properties:{sku:{type:'string'}}}}}}";

    /**
     * One mapper serves all tests; it only reads text into trees.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Test
    void readsWholeDocumentAndWritesItBack() throws Exception {
        // With no builders, every field of the document is kept.
        JsonDataNodeParser parser = new JsonDataNodeParser();
        String json = "{\"name\":\"Ada\",\"age\":36,\"big\":3000000000,\"ratio\":1.5,\"ok\":true,"
                + "\"tags\":[\"a\",1],\"address\":{\"city\":\"London\"},\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"}]}";

        // Numbers keep the narrowest fitting Java type: 36 comes back as Integer, 3000000000
        // exceeds Integer.MAX_VALUE (2147483647) and comes back as Long, and 1.5 comes back as
        // Double. The asserts compare against boxed values, so a change of type would fail them.
        DataNode root = (DataNode) parser.parse(objectMapper.readTree(json));

        assertEquals("Ada", root.get("name"));
        assertEquals(36, root.get("age"));
        assertEquals(3000000000L, root.get("big"));
        assertEquals(1.5, root.get("ratio"));
        assertEquals(true, root.get("ok"));
        // A primitive array may mix types: ["a",1] becomes a plain list holding a String and an
        // Integer.
        assertEquals(List.of("a", 1), root.get("tags"));
        assertEquals("London", ((DataNode) root.get("address")).get("city"));
        assertEquals("B2", ((ListNode<?>) root.get("orders")).get(1).get("sku"));
        // marshal writes the tree back compactly, with no spaces and in the input's key order, so
        // its output equals the input string character for character.
        assertEquals(json, parser.marshal(objectMapper.readTree(json)));
    }

    @Test
    void wholeDocumentRootsAndListRules() throws Exception {
        JsonDataNodeParser parser = new JsonDataNodeParser();

        // A root array of objects yields a ListNode rather than a DataNode.
        ListNode<?> list = (ListNode<?>) parser.parse(objectMapper.readTree("[{\"a\":1},{\"a\":2}]"));
        assertEquals(2, list.get(1).get("a"));
        // Primitive entries in an object list are dropped; nested lists are refused.
        DataNode mixed = (DataNode) parser.parse(objectMapper.readTree("{\"l\":[{\"a\":1},7]}"));
        assertEquals(1, ((ListNode<?>) mixed.get("l")).size());
        assertThrows(MapperException.class, () -> parser.parse(objectMapper.readTree("{\"l\":[{\"a\":1},[2]]}")));
        // A bare string root is neither an object nor an array, so the whole-document parser
        // throws.
        assertThrows(MapperException.class, () -> parser.parse(objectMapper.readTree("\"text\"")));
    }

    @Test
    void readsObjectRootThroughSchema() throws Exception {
        // The factory turns the schema into builders, and the parser then applies only these
        // builders instead of walking the whole tree.
        JsonDataNodeParser parser = new JsonDataNodeParser(new JsonDataNodeBuilderFactoryImpl().create(schema(OBJECT_SCHEMA)));

        DataNode root = (DataNode) parser.parse(objectMapper.readTree("{\"name\":\"Ada\",\"extra\":1,\"tags\":\"solo\","
                + "\"address\":{\"city\":\"London\",\"zip\":\"N1\"},\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\",\"qty\":3}]}"));

        assertEquals("Ada", root.get("name"));
        // Properties the schema does not declare, such as "extra", are dropped and read as null.
        assertNull(root.get("extra"));
        // A scalar met where the schema declares an array is wrapped: "solo" becomes a one-entry
        // list.
        assertEquals(List.of("solo"), root.get("tags"));
        DataNode address = (DataNode) root.get("address");
        assertEquals("London", address.get("city"));
        assertNull(address.get("zip"));
        ListNode<?> orders = (ListNode<?>) root.get("orders");
        assertEquals(2, orders.size());
        assertEquals("B2", orders.get(1).get("sku"));
        // Undeclared fields inside array entries are dropped too, as "qty" on the second order
        // shows.
        assertNull(orders.get(1).get("qty"));
        // An object whose schema declares no properties is read as an empty object.
        JsonDataNodeParser open = new JsonDataNodeParser(new JsonDataNodeBuilderFactoryImpl().create(schema("{properties:{meta:{type:'object'}}}")));
        // The outer parse returns the root DataNode, and "meta" under it is itself a DataNode with
        // no fields kept.
        DataNode meta = (DataNode) ((DataNode) parse(open, "{\"meta\":{\"a\":1}}")).get("meta");
        assertNull(meta.get("a"));
    }

    @Test
    void readsArrayRootThroughSchema() throws Exception {
        // A schema with items but no properties describes an array root, so the parser returns a
        // ListNode.
        JsonSchema schema = schema("{items:{type:'object',properties:{sku:{type:'string'}}}}");
        JsonDataNodeParser parser = new JsonDataNodeParser(new JsonDataNodeBuilderFactoryImpl().create(schema));

        ListNode<?> root = (ListNode<?>) parser.parse(objectMapper.readTree("[{\"sku\":\"A1\",\"x\":1},{\"sku\":\"B2\"}]"));

        assertEquals(2, root.size());
        assertEquals("A1", root.get(0).get("sku"));
        // Each entry is filtered by the item schema, so "x" is left out.
        assertNull(root.get(0).get("x"));
    }

    @Test
    void schemaBuildersRefuseValuesOfTheWrongShape() throws Exception {
        JsonDataNodeParser parser = new JsonDataNodeParser(new JsonDataNodeBuilderFactoryImpl().create(schema(OBJECT_SCHEMA)));

        // Each call feeds one wrongly shaped value for a declared property: an object or an array
        // where a string is declared, a string inside the array of objects, and an object inside
        // the array of strings.
        assertThrows(JsonDataNodeBuilderException.class, () -> parse(parser, "{\"name\":{\"first\":\"Ada\"}}"));
        assertThrows(JsonDataNodeBuilderException.class, () -> parse(parser, "{\"name\":[\"Ada\"]}"));
        assertThrows(JsonDataNodeBuilderException.class, () -> parse(parser, "{\"orders\":[{\"sku\":\"A1\"},\"B2\"]}"));
        assertThrows(JsonDataNodeBuilderException.class, () -> parse(parser, "{\"tags\":[{\"a\":1}]}"));
        // Here create itself throws: an array whose items are arrays gets no builder, so the
        // schema is refused before any parsing.
        assertThrows(JsonDataNodeBuilderException.class,
                () -> new JsonDataNodeBuilderFactoryImpl().create(schema("{properties:{m:{type:'array',items:{type:'array',items:{type:'string'}}}}}")));
    }

    @Test
    void schemaBuildersLeaveOutAbsentFields() throws Exception {
        JsonDataNodeParser parser = new JsonDataNodeParser(new JsonDataNodeBuilderFactoryImpl().create(schema(OBJECT_SCHEMA)));

        DataNode root = (DataNode) parse(parser, "{\"name\":\"Ada\"}");
        // Missing arrays and objects are left out rather than set to empty values.
        assertNull(root.get("orders"));
        assertNull(root.get("address"));
        // A present but null list still gives an (empty) list.
        assertInstanceOf(ListNode.class, ((DataNode) parse(parser, "{\"orders\":null}")).get("orders"));
    }

    /**
     * Reads the text into a tree and parses it, which keeps the assertThrows lambdas to one line.
     */
    private Object parse(JsonDataNodeParser parser, String json) throws Exception {
        JsonNode node = objectMapper.readTree(json);
        return parser.parse(node);
    }

    /**
     * Loads a schema from the relaxed notation through the shared stream helper.
     */
    private static JsonSchema schema(String text) throws Exception {
        return JsonSchemaFactory.instance().create(stream(text));
    }
}
