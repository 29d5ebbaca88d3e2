/*
 * Tests the XML mapper, which writes a source node tree into a DOM document shaped by an XML
 * Schema. A factory walks an element or a named type to make a tree of builders, query paths are
 * set on them, and map returns a DOMSource that the text helper prints and compacts for
 * comparison. The schemas come from three places: a generated sample, a fixed order schema, and
 * small schemas written to reach each declaration kind, base types in another schema and a
 * required list with an empty path. One test also saves a mapper through the marshaller and
 * reloads it.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.dom;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.json;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.setQueryPaths;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.stream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal.MapperMarshaller;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.XmlDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.xml.XmlSchemaGenerator;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.dom.DOMSource;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.junit.jupiter.api.Test;

class XmlMapperTest {

    /**
     * Order schema in namespace urn:t with qualified elements. Price is a decimal with a currency
     * attribute (simple content), line and tag repeat without bound, and id is a required
     * attribute on order.
     */
    private static final String ORDER_XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t' targetNamespace='urn:t'"
            + " elementFormDefault='qualified'>"
            + "<xs:complexType name='Price'><xs:simpleContent><xs:extension base='xs:decimal'>"
            + "<xs:attribute name='currency' type='xs:string'/></xs:extension></xs:simpleContent></xs:complexType>"
            + "<xs:complexType name='Line'><xs:sequence><xs:element name='sku' type='xs:string'/><xs:element name='qty' type='xs:int'/>"
            + "</xs:sequence></xs:complexType>"
            + "<xs:element name='order'><xs:complexType><xs:sequence>"
            + "<xs:element name='price' type='t:Price'/>"
            + "<xs:element name='line' type='t:Line' minOccurs='0' maxOccurs='unbounded'/>"
            + "<xs:element name='tag' type='xs:string' minOccurs='0' maxOccurs='unbounded'/>"
            + "</xs:sequence><xs:attribute name='id' type='xs:string' use='required'/></xs:complexType></xs:element></xs:schema>";

    /**
     * Parsed again for each test, because JUnit creates a new instance for every test method by
     * default.
     */
    private final XmlSchema orderSchema = new XmlSchemaCollection().read(new StringReader(ORDER_XSD));
    /**
     * Source tree for the order. Price is an object whose amount and currency fields orderMapper
     * points at, lines are a list of objects, and tags are a list of strings.
     */
    private final Node order = json("{\"id\":\"A1\",\"price\":{\"amount\":9.5,\"currency\":\"EUR\"},"
            + "\"line\":[{\"sku\":\"S1\",\"qty\":2},{\"sku\":\"S2\",\"qty\":3}],\"tag\":[\"x\",\"y\"]}");

    @Test
    void mapsTreeToXmlFromGeneratedSchema() {
        // Sample document that a schema is generated from. item repeats and carries a code
        // attribute, and tags wraps the repeated tag element.
        String sample = "<shop><name>Acme</name><item code=\"1\"><title>Pen</title></item><item code=\"2\"><title>Ink</title></item>"
                + "<tags><tag>a</tag><tag>b</tag></tags></shop>";
        // Only the first generated schema text is used, and it must declare a global shop element
        // for the lookup below.
        String xsd = new XmlSchemaGenerator().generateSchema(stream(sample)).get(0);
        XmlSchema schema = new XmlSchemaCollection().read(new StringReader(xsd));

        Mapper<DOMSource> mapper = new XmlMapperFactoryImpl().create(schema.getElementByName("shop"));
        setQueryPaths(mapper.getBuilders(), true);

        // Mapping this tree must reproduce the sample exactly. Each item's code comes from a plain
        // field and is written as an attribute, and tags stays a wrapper object holding the tag
        // list.
        assertEquals(sample, text(mapper.map(json("{\"name\":\"Acme\",\"item\":[{\"title\":\"Pen\",\"code\":\"1\"},"
                + "{\"title\":\"Ink\",\"code\":\"2\"}],\"tags\":{\"tag\":[\"a\",\"b\"]}}"))));
    }

    @Test
    void mapsTreeToXmlInTargetNamespace() {
        Mapper<DOMSource> mapper = orderMapper();

        // The target namespace appears once, as a default xmlns on the root, so the qualified
        // children carry no prefix. price takes its text from amount and its attribute from
        // currency.
        String expected = "<order id=\"A1\" xmlns=\"urn:t\"><price currency=\"EUR\">9.5</price>"
                + "<line><sku>S1</sku><qty>2</qty></line><line><sku>S2</sku><qty>3</qty></line><tag>x</tag><tag>y</tag></order>";
        assertEquals(expected, text(mapper.map(order)));

        // Configured in the same order as the marshaller test: the ObjectMapper is set first, then
        // start is called.
        MapperMarshaller marshaller = new MapperMarshaller();
        marshaller.setObjectMapper(new ObjectMapper());
        marshaller.start();
        StringWriter saved = new StringWriter();
        marshaller.marshal(mapper, saved);
        Mapper<?> loaded = marshaller.unmarshal(new StringReader(saved.toString()));
        // The reloaded mapper must equal the original and produce the same XML, so the saved form
        // keeps every setting that affects this output.
        assertEquals(mapper, loaded);
        assertEquals(expected, text((DOMSource) loaded.map(order)));
    }

    @Test
    void mapsNamedTypeIntoGivenDocument() {
        // Built from the named complex type Line instead of a global element, so the element name
        // 'entry' is passed in explicitly.
        MapperBuilder line = new XmlMapperFactoryImpl().create(orderSchema.getTypeByName("Line"), "entry");
        setQueryPaths(line.getBuilders(), false);
        // Wraps the single builder in a mapper so that the two-argument map can be called.
        XmlMapperImpl mapper = new XmlMapperImpl(List.of(line));
        DOMSource target = dom("<lines/>");

        // Passing the document element of target makes the mapper append entry inside <lines>, and
        // the result is read back from target itself.
        mapper.map(json("{\"sku\":\"S1\",\"qty\":2}"), new DOMSource(((org.w3c.dom.Document) target.getNode()).getDocumentElement()));

        // entry carries urn:t from the Line type's schema, although the host element has no
        // namespace.
        assertEquals("<lines><entry xmlns=\"urn:t\"><sku>S1</sku><qty>2</qty></entry></lines>", text(target));
    }

    @Test
    void makesOneBuilderKindPerDeclarationKind() {
        // Schema written to reach each builder kind: a referenced global element repeated up to 3
        // times, a choice, an all group with an optional date, an any wildcard, a referenced
        // global attribute, and an element whose type t:Missing is never declared.
        XmlSchema schema = new XmlSchemaCollection().read(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'"
                + " xmlns:t='urn:t' targetNamespace='urn:t'>"
                + "<xs:element name='note' type='xs:string'/><xs:attribute name='lang' type='xs:language'/>"
                + "<xs:element name='root'><xs:complexType><xs:sequence>"
                + "<xs:element ref='t:note' maxOccurs='3'/>"
                + "<xs:choice><xs:element name='a' type='xs:int'/><xs:element name='b'><xs:complexType><xs:all>"
                + "<xs:element name='when' type='xs:date' minOccurs='0'/></xs:all></xs:complexType></xs:element></xs:choice>"
                + "<xs:any processContents='lax'/></xs:sequence><xs:attribute ref='t:lang' use='required'/></xs:complexType></xs:element>"
                + "<xs:element name='lost' type='t:Missing'/></xs:schema>"));

        // Uses the builder factory directly, so root's children can be inspected without a full
        // mapper.
        MapperBuilder root = new XmlMapperBuilderFactory().create(schema.getElementByName("root"));

        List<MapperBuilder> builders = root.getBuilders();
        // Four builders in this order: note, a, b, lang. The choice gives a and b separate
        // builders, the xs:any wildcard gives none, and the attribute comes last.
        assertEquals(4, builders.size());
        XmlPrimitiveListMapperBuilder note = (XmlPrimitiveListMapperBuilder) builders.get(0);
        // maxOccurs 3 makes note a primitive list whose entry name equals its field name. It is
        // qualified because XSD places global element declarations in the target namespace, and it
        // is not wrapped.
        assertEquals(List.of("note", "note", MappingType.ListOfString, true, false), List.of(note.getFieldName(), note.getEntryName(),
                note.getType(), note.isQualified(), note.isWrapped()));
        XmlPrimitiveMapperBuilder a = (XmlPrimitiveMapperBuilder) builders.get(1);
        // a is a local element in a schema without elementFormDefault, so it is unqualified but
        // still reports urn:t. Default minOccurs makes it required even inside the choice, and
        // xs:int gives MappingType.Integer.
        assertEquals(List.of(MappingType.Integer, false, true, "urn:t"), List.of(a.getType(), a.isQualified(), a.isRequired(), a.getNamespaceURI()));
        XmlObjectMapperBuilder b = (XmlObjectMapperBuilder) builders.get(2);
        XmlPrimitiveMapperBuilder when = (XmlPrimitiveMapperBuilder) b.getBuilders().get(0);
        // minOccurs 0 inside xs:all makes when optional, and xs:date gives MappingType.Date.
        assertEquals(List.of(MappingType.Date, false), List.of(when.getType(), when.isRequired()));
        XmlPrimitiveMapperBuilder lang = (XmlPrimitiveMapperBuilder) builders.get(3);
        // The referenced global attribute keeps its name and is qualified as a global declaration.
        // use='required' marks it required, and xs:language maps to String.
        assertEquals(List.of("lang", MappingType.String, true, true, true), List.of(lang.getFieldName(), lang.getType(), lang.isAttribute(),
                lang.isQualified(), lang.isRequired()));
        // In the order schema, the unbounded complex-typed line element becomes an object list
        // builder, second under order after price.
        assertInstanceOf(XmlObjectListMapperBuilder.class, orderMapper().getBuilders().get(0).getBuilders().get(1));
        // An element whose type cannot be resolved is refused with IllegalArgumentException when
        // the builders are created.
        assertThrows(IllegalArgumentException.class, () -> new XmlMapperBuilderFactory().create(schema.getElementByName("lost")));
    }

    @Test
    void mapsRequiredListWithoutPathFromItsSource() {
        // line is required (minOccurs defaults to 1) and unbounded.
        XmlSchema schema = new XmlSchemaCollection().read(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'"
                + " targetNamespace='urn:t' elementFormDefault='qualified'><xs:element name='lines'><xs:complexType><xs:sequence>"
                + "<xs:element name='line' maxOccurs='unbounded'><xs:complexType><xs:sequence><xs:element name='sku' type='xs:string'/>"
                + "</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>"));
        Mapper<DOMSource> mapper = new XmlMapperFactoryImpl().create(schema.getElementByName("lines"));
        MapperBuilder lines = mapper.getBuilders().get(0);
        lines.setQueryPath("");
        // The line list is left without a path; being required, it maps the node it is given.
        MapperBuilder entry = (MapperBuilder) ((MapperBuilder) lines.getBuilders().get(0)).getBuilders().get(0);
        setQueryPaths(entry.getBuilders(), false);

        // A single object rather than a list is given, and the output holds one line built from
        // it.
        assertEquals("<lines xmlns=\"urn:t\"><line><sku>S1</sku></line></lines>", text(mapper.map(json("{\"sku\":\"S1\"}"))));
    }

    @Test
    void resolvesBaseTypesFromAnotherSchema() {
        // Both schemas are read into one collection, so the import of urn:b, which gives no
        // location, can resolve Kind from the first schema.
        XmlSchemaCollection schemas = new XmlSchemaCollection();
        schemas.read(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:b'>"
                + "<xs:simpleType name='Kind'><xs:restriction base='xs:int'/></xs:simpleType></xs:schema>"));
        // Code extends b:Kind with simple content and Level restricts b:Kind, so both have to be
        // followed into the other schema down to xs:int.
        XmlSchema schema = schemas.read(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:b='urn:b'"
                + " xmlns:t='urn:t' targetNamespace='urn:t'><xs:import namespace='urn:b'/>"
                + "<xs:complexType name='Code'><xs:simpleContent><xs:extension base='b:Kind'><xs:attribute name='x' type='xs:string'/>"
                + "</xs:extension></xs:simpleContent></xs:complexType>"
                + "<xs:simpleType name='Level'><xs:restriction base='b:Kind'/></xs:simpleType>"
                + "<xs:element name='root'><xs:complexType><xs:sequence><xs:element name='code' type='t:Code' maxOccurs='unbounded'/>"
                + "<xs:element name='level' type='t:Level'/><xs:element name='levels' type='t:Level' maxOccurs='unbounded'/>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>"));

        List<MapperBuilder> builders = new XmlMapperBuilderFactory().create(schema.getElementByName("root")).getBuilders();

        // The repeated code element gives ListOfInteger despite its attribute, the single level
        // gives Integer, and the repeated levels give ListOfInteger.
        assertEquals(List.of(MappingType.ListOfInteger, MappingType.Integer, MappingType.ListOfInteger),
                List.of(builders.get(0).getType(), builders.get(1).getType(), builders.get(2).getType()));
    }

    /**
     * Builds the order mapper, then overrides the paths for price: its element text is read from
     * price/amount, and its currency attribute, price's first child builder, from price/currency.
     */
    private Mapper<DOMSource> orderMapper() {
        Mapper<DOMSource> mapper = new XmlMapperFactoryImpl().create(orderSchema.getElementByName("order"));
        setQueryPaths(mapper.getBuilders(), true);
        MapperBuilder price = (MapperBuilder) mapper.getBuilders().get(0).getBuilders().get(0);
        price.setQueryPath("price/amount");
        ((MapperBuilder) price.getBuilders().get(0)).setQueryPath("price/currency");
        return mapper;
    }

    private static String text(DOMSource source) {
        // Prints the DOM and removes whitespace between tags and at both ends, so comparisons
        // ignore any indentation the printer adds.
        return new XmlDataNodeParser().marshal(source).replaceAll(">\\s+<", "><").trim();
    }
}
