/*
 * Tests saving mappers to text and loading them back through MapperMarshaller, for JSON, data map,
 * XML and null mappers. Each case builds a mapper, passes it through saveAndLoad, and checks that
 * the loaded copy equals the original and maps the shared source the same way. Together these show
 * that paths, defaults, conditions, namespaces and list settings survive the round trip. The
 * constructor configures and starts the marshaller before any test uses it, and the data map
 * factory is supplied once for the whole class.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.json;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.setQueryPaths;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.stream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.g1.dcg.stage.metadata.ListFieldType;
import com.g1.dcg.stage.metadata.Schema;
import com.g1.dcg.stage.metadata.SchemaFieldType;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.NullMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.AndConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.IsNotNullConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.IsNullConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.OrConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapFactoryProvider;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapMapperFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonMapperFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlPrimitiveListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.XmlDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.dom.DOMSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MapperMarshallerTest {

    /**
     * Shared source with id and name for the XML case and its condition. It has no zip, so the
     * default shows up in the JSON output.
     */
    private final Node source = json("{\"id\":\"A1\",\"name\":\"Ada\",\"tags\":[\"a\",\"b\"],\"address\":{\"city\":\"London\"},"
            + "\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"}]}");
    /**
     * One marshaller per test instance, configured in the constructor.
     */
    private final MapperMarshaller marshaller = new MapperMarshaller();

    @BeforeAll
    static void setFactory() {
        // Supplies the DataMapFactory through the provider once, before the data map test builds
        // or loads a mapper.
        new DataMapFactoryProvider().setDataMapFactory(new DataMapFactory());
    }

    MapperMarshallerTest() {
        // The ObjectMapper is set before start is called, the same order the XML mapper test uses.
        marshaller.setObjectMapper(new ObjectMapper());
        marshaller.start();
    }

    @Test
    void savesAndLoadsJsonMapperWithConditions() throws Exception {
        Mapper<?> mapper = new JsonMapperFactoryImpl().create(JsonSchemaFactory.instance().create(stream(
                ("{properties:{name:{type:'string'},zip:{type:'string'},tags:{type:'array',items:{type:'string'}},"
                        + "address:{type:'object',properties:{city:{type:'string'}}},"
                        + "orders:{type:'array',items:{type:'object',properties:{sku:{type:'string'}}}}}}"))));
        setQueryPaths(mapper.getBuilders(), false);
        // Builder 1 is zip, second in the schema; enabling its default makes 'N1' appear although
        // the source has no zip.
        AbstractPrimitiveMapperBuilder<?> zip = (AbstractPrimitiveMapperBuilder<?>) mapper.getBuilders().get(1);
        zip.setHasDefault(true);
        zip.setDefaultValue("N1");
        ((AbstractObjectListMapperBuilder<?>) mapper.getBuilders().get(4)).setConditional(new AndConditional(List.of(
                new IsNotNullConditional("address"), new OrConditional(List.of(new IsNullConditional("zip"), new IsNotNullConditional("zip"))))));

        // The orders builder (index 4) carries an And of "address is not null" with an Or of "zip
        // is null" and "zip is not null". The Or holds for any zip, so the whole condition holds
        // whenever address is present, and the nesting has to survive saving.
        Mapper<?> loaded = saveAndLoad(mapper);

        assertEquals(mapper, loaded);
        // orders still appears because the source has an address, so the reloaded condition
        // evaluates to true.
        assertEquals("{\"name\":\"Ada\",\"zip\":\"N1\",\"tags\":[\"a\",\"b\"],\"address\":{\"city\":\"London\"},"
                + "\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"}]}", loaded.map(source).toString());
    }

    @Test
    void savesAndLoadsDataMapMapper() {
        // Built from a record schema with a string, a string list, a nested record and a list of
        // records.
        Mapper<?> mapper = new DataMapMapperFactoryImpl().create(new Schema(List.of(
                new Field("name", new ConcreteFieldType("string")),
                new Field("tags", new ListFieldType(new ConcreteFieldType("string"))),
                new Field("address", new SchemaFieldType("Address", List.of(new Field("city", new ConcreteFieldType("string"))))),
                new Field("orders", new ListFieldType(new SchemaFieldType("Order", List.of(new Field("sku", new ConcreteFieldType("string")))))))));
        setQueryPaths(mapper.getBuilders(), true);

        Mapper<?> loaded = saveAndLoad(mapper);

        assertEquals(mapper, loaded);
        // Compares the mapped results with their own equals instead of printed text.
        assertEquals(mapper.map(source), loaded.map(source));
    }

    @Test
    void savesAndLoadsXmlAndNoneMappers() {
        // Builders made by hand with a mix of namespaces, flags, entry names and field maps, so
        // equality after reloading covers all of those settings.
        XmlPrimitiveMapperBuilder id = new XmlPrimitiveMapperBuilder("id", null, "id", MappingType.String, true, false, true, null, null, null, null);
        XmlPrimitiveListMapperBuilder tags = new XmlPrimitiveListMapperBuilder("tags", "urn:o", "tags", MappingType.ListOfString,
                false, true, true, "tag", null, null, null, new FieldMap("tags"));
        XmlObjectMapperBuilder order = new XmlObjectMapperBuilder("", "urn:o", "order", true, true,
                List.of(new XmlPrimitiveMapperBuilder("sku", "urn:o", "sku", MappingType.String, false, true, false, null, null, null, null)), null, null);
        XmlObjectListMapperBuilder orders = new XmlObjectListMapperBuilder("orders", "urn:o", "orders", false, true, true, List.of(order), null, null);
        // The root customer object carries a not-null condition on name, which the source
        // satisfies.
        XmlMapperImpl mapper = new XmlMapperImpl(List.of(new XmlObjectMapperBuilder("", "urn:o", "customer", true, true,
                List.of(id, tags, orders), new IsNotNullConditional("name"), null)));

        Mapper<?> loaded = saveAndLoad(mapper);

        assertEquals(mapper, loaded);
        XmlDataNodeParser xml = new XmlDataNodeParser();
        // The outputs are compared as printed XML, because each map call returns a separate DOM.
        assertEquals(xml.marshal(mapper.map(source)), xml.marshal((DOMSource) loaded.map(source)));
        // A NullMapperImpl has to come back as the same class.
        assertInstanceOf(NullMapperImpl.class, saveAndLoad(new NullMapperImpl()));
        // An unknown @mapperType value in the saved JSON is refused with MapperException.
        assertThrows(MapperException.class, () -> marshaller.unmarshal(new StringReader("{\"@mapperType\":\"other\"}")));
    }

    /**
     * Writes the mapper to a string, then reads that string back with the same marshaller.
     */
    private Mapper<?> saveAndLoad(Mapper<?> mapper) {
        StringWriter writer = new StringWriter();
        marshaller.marshal(mapper, writer);
        return marshaller.unmarshal(new StringReader(writer.toString()));
    }
}
