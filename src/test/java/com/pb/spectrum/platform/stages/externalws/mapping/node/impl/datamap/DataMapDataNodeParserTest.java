/*
 * Tests turning a DataMap record into a DataNode tree in two ways. Without a schema, every value
 * is copied as found; through builders made from a record schema, only declared fields are read
 * and each value is checked against its declared shape. The record helper at the end builds
 * DataMaps, nested ones included, from alternating names and values.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.g1.dcg.stage.metadata.ListFieldType;
import com.g1.dcg.stage.metadata.Schema;
import com.g1.dcg.stage.metadata.SchemaFieldType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapDataNodeBuilderException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapDataNodeBuilderFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DataMapDataNodeParserTest {

    /**
     * Schema with one field of each shape: a string, a list of strings, a nested record and a list
     * of records.
     */
    private static final Schema SCHEMA = new Schema(List.of(
            new Field("name", new ConcreteFieldType("string")),
            new Field("tags", new ListFieldType(new ConcreteFieldType("string"))),
            new Field("address", new SchemaFieldType("Address", List.of(new Field("city", new ConcreteFieldType("string"))))),
            new Field("orders", new ListFieldType(new SchemaFieldType("Order", List.of(new Field("sku", new ConcreteFieldType("string"))))))));

    @Test
    void copiesWholeRecord() {
        // Mixes shapes: a Long, a nested record, a list holding both a record and a plain list, a
        // null field and a list with a null element.
        DataMap record = record("name", "Ada", "age", 36L, "address", record("city", "London"),
                "orders", new ArrayList<>(List.of(record("sku", "A1"), List.of(1, 2))), "note", null, "tags", Arrays.asList("x", null));

        DataNode root = (DataNode) new DataMapDataNodeParser().parse(record);

        assertEquals("Ada", root.get("name"));
        assertEquals(36L, root.get("age"));
        assertEquals("London", ((DataNode) root.get("address")).get("city"));
        List<?> orders = (List<?>) root.get("orders");
        assertEquals("A1", ((DataNode) orders.get(0)).get("sku"));
        // The inner list is kept as a plain list, while the record in the same list becomes a
        // DataNode.
        assertEquals(List.of(1, 2), orders.get(1));
        // A null value leaves its field out; a null list element is kept.
        assertNull(root.get("note"));
        assertEquals(Arrays.asList("x", null), root.get("tags"));
        // A value of an unsupported type, such as a bare Object, makes the schemaless parser throw
        // MapperException.
        assertThrows(MapperException.class, () -> new DataMapDataNodeParser().parse(record("when", new Object())));
    }

    @Test
    void readsRecordThroughSchema() {
        DataMapDataNodeParser parser = new DataMapDataNodeParser(new DataMapDataNodeBuilderFactoryImpl().create(SCHEMA));
        // The record has an undeclared field 'extra', a single string where a list is declared,
        // and an undeclared zip inside the nested record.
        DataMap record = record("name", "Ada", "extra", 1, "tags", "solo", "address", record("city", "London", "zip", "N1"),
                "orders", List.of(record("sku", "A1"), record("sku", "B2")));

        DataNode root = (DataNode) parser.parse(record);

        assertEquals("Ada", root.get("name"));
        assertNull(root.get("extra"));
        // A single value for a list field is wrapped into a one-element list.
        assertEquals(List.of("solo"), root.get("tags"));
        DataNode address = (DataNode) root.get("address");
        assertEquals("London", address.get("city"));
        assertNull(address.get("zip"));
        // Through the schema, a list of records comes back as a ListNode whose entries answer get
        // by name, unlike the plain List returned without a schema.
        ListNode<?> orders = (ListNode<?>) root.get("orders");
        assertEquals("B2", orders.get(1).get("sku"));
    }

    @Test
    void schemaBuildersRefuseValuesOfTheWrongShape() {
        DataMapDataNodeParser parser = new DataMapDataNodeParser(new DataMapDataNodeBuilderFactoryImpl().create(SCHEMA));

        // Each record puts a wrong-shaped value in one field: a list for a string, a string for a
        // record, a record or strings for a record list, and records for a string list.
        assertThrows(DataMapDataNodeBuilderException.class, () -> parser.parse(record("name", List.of("Ada"))));
        assertThrows(DataMapDataNodeBuilderException.class, () -> parser.parse(record("address", "London")));
        assertThrows(DataMapDataNodeBuilderException.class, () -> parser.parse(record("orders", record("sku", "A1"))));
        assertThrows(DataMapDataNodeBuilderException.class, () -> parser.parse(record("orders", List.of("A1"))));
        assertThrows(DataMapDataNodeBuilderException.class, () -> parser.parse(record("tags", List.of(record("t", "x")))));
        // A list whose items are lists is refused when the builders are created, before any
        // parsing.
        assertThrows(DataMapDataNodeBuilderException.class, () -> new DataMapDataNodeBuilderFactoryImpl().create(
                new Schema(List.of(new Field("m", new ListFieldType(new ListFieldType(new ConcreteFieldType("string"))))))));
    }

    /**
     * Names sit at even positions and each value follows at the next odd one. An odd count fails
     * with an index error, and a non-String name fails with a ClassCastException.
     */
    static DataMap record(Object... namesAndValues) {
        DataMap record = new DataMap();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }
}
