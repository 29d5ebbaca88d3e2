/*
 * Tests the DataMap mapper built from a record Schema. Nested schemas and lists become nested
 * records. Date and time field types map to their own mapping types, and an empty schema with a
 * null source gives one empty record. Unsupported calls and list-of-list fields throw. The
 * primitive builders' rules are checked directly: list values add to a field, a missing source
 * removes the key, and a wrong target or a scalar under a list field throws.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.json;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.setQueryPaths;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.g1.dcg.stage.metadata.ListFieldType;
import com.g1.dcg.stage.metadata.Schema;
import com.g1.dcg.stage.metadata.SchemaFieldType;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapDataNodeBuilderFactoryImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataMapMapperTest {

    /**
     * The same shape as the example's response, but with no null field.
     */
    private final Node source = json("{\"name\":\"Ada\",\"age\":36,\"tags\":[\"a\",\"b\"],\"address\":{\"city\":\"London\"},"
            + "\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"}]}");

    @BeforeAll
    static void setFactory() {
        // Registered once for the whole class, before any mapper is made.
        new DataMapFactoryProvider().setDataMapFactory(new DataMapFactory());
    }

    @Test
    void mapsTreeToRecordsFromSchema() {
        Mapper<List<DataMap>> mapper = new DataMapMapperFactoryImpl().create(new Schema(List.of(
                new Field("name", new ConcreteFieldType("string")),
                new Field("age", new ConcreteFieldType("integer")),
                new Field("tags", new ListFieldType(new ConcreteFieldType("string"))),
                new Field("address", new SchemaFieldType("Address", List.of(new Field("city", new ConcreteFieldType("string"))))),
                new Field("orders", new ListFieldType(new SchemaFieldType("Order", List.of(new Field("sku", new ConcreteFieldType("string")))))))));
        // Points each builder at its own field name, with the root reading the tree itself.
        setQueryPaths(mapper.getBuilders(), true);

        List<DataMap> records = mapper.map(source);

        assertEquals("[{name=Ada, age=36, tags=[a, b], address={city=London}, orders=[{sku=A1}, {sku=B2}]}]", records.toString());
        // The mapper holds one root builder, and its second child is age, typed Integer from the
        // integer field type.
        assertEquals(MappingType.Integer, ((MapperBuilder) mapper.getBuilders().get(0).getBuilders().get(1)).getType());
    }

    @Test
    void typesDateAndTimeFieldsByTheirOwnNames() {
        Schema schema = new Schema(List.of(new Field("at", new ConcreteFieldType("datetime")),
                new Field("on", new ConcreteFieldType("date")), new Field("by", new ConcreteFieldType("time"))));

        // The field builders are the children of the single root builder.
        List<MapperBuilder> fields = new DataMapMapperFactoryImpl().create(schema).getBuilders().get(0).getBuilders();

        assertEquals(List.of(MappingType.DateTime, MappingType.Date, MappingType.Time),
                fields.stream().map(MapperBuilder::getType).collect(Collectors.toList()));
        // The node builder factory types the datetime field the same way.
        assertEquals(MappingType.DateTime, new DataMapDataNodeBuilderFactoryImpl().create(schema).get(0).getType());
    }

    @Test
    void emptySourceAndUnsupportedCalls() {
        Mapper<List<DataMap>> mapper = new DataMapMapperFactoryImpl().create(new Schema(List.of()));

        // With an empty schema and a null source, the result is a list with one empty record.
        assertEquals(List.of(new DataMap()), mapper.map(null));
        // Mapping into a target list is unsupported.
        assertThrows(UnsupportedOperationException.class, () -> mapper.map(source, new ArrayList<>()));
        // A list of lists is rejected with MapperException when the mapper is created, before any
        // mapping.
        assertThrows(MapperException.class, () -> new DataMapMapperFactoryImpl().create(new Schema(List.of(
                new Field("m", new ListFieldType(new ListFieldType(new ConcreteFieldType("string"))))))));
    }

    @Test
    void builderRulesForRecordFields() {
        DataMap record = new DataMap();
        DataMapPrimitiveListMapperBuilder tags = new DataMapPrimitiveListMapperBuilder("name", "tags", MappingType.ListOfString, null, null);
        // Built before setQueryPath, it reads name, so Ada is added first; the second build then
        // adds a and b.
        tags.build(source, record);
        tags.setQueryPath("tags");
        tags.build(source, record);
        // List values accumulate on the field.
        assertEquals(List.of("Ada", "a", "b"), record.get("tags"));

        record.put("name", "old");
        // The missing source path removes the name key rather than storing null, so the old value
        // is gone.
        new DataMapPrimitiveMapperBuilder("missing", "name", MappingType.String, null).build(source, record);
        assertEquals(null, record.get("name"));
        assertEquals(false, record.containsKey("name"));

        record.put("scalar", "x");
        // A scalar already stored under the target field makes the list builder throw.
        assertThrows(MapperException.class,
                () -> new DataMapPrimitiveListMapperBuilder("name", "scalar", MappingType.ListOfString, null, null).build(source, record));
        // A target that is not a DataMap makes the builder throw.
        assertThrows(MapperException.class,
                () -> new DataMapPrimitiveMapperBuilder("name", "name", MappingType.String, null).build(source, new ArrayList<>()));
    }
}
