/*
 * Round-trips each parser kind through DataNodeParserMarshaller: the parser is written to JSON
 * text with marshal, read back with unmarshal, and must equal the original and give equal parse
 * results. One marshaller field, started in the constructor after its ObjectMapper is set, serves
 * the tests. The cases are JSON and DataMap parsers with all four builder shapes, the XML parser
 * loaded from SAVED_XML_PARSER, the text parser with and without a field name, and the null
 * parser, plus an unknown builder type that must fail.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.SAVED_XML_PARSER;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.dom;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.stream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.g1.dcg.stage.metadata.ListFieldType;
import com.g1.dcg.stage.metadata.Schema;
import com.g1.dcg.stage.metadata.SchemaFieldType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.NullDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.DataMapDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapDataNodeBuilderFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.JsonDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilderFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.text.TextDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.XmlDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.dom.DOMSource;

import org.junit.jupiter.api.Test;

class DataNodeParserMarshallerTest {

    private final DataNodeParserMarshaller marshaller = new DataNodeParserMarshaller();

    /**
     * The mapper is set before start, and start runs before any marshal or unmarshal call.
     */
    DataNodeParserMarshallerTest() {
        marshaller.setObjectMapper(new ObjectMapper());
        marshaller.start();
    }

    @Test
    void savesAndLoadsJsonParserWithEveryJsonBuilder() throws Exception {
        // Four shapes, matching the JSON parser test: string, array of strings, nested object and
        // array of objects, so each JSON builder type passes through the saved form.
        JsonDataNodeParser parser = new JsonDataNodeParser(new JsonDataNodeBuilderFactoryImpl().create(JsonSchemaFactory.instance().create(stream(
                "{properties:{name:{type:'string'},tags:{type:'array',items:{type:'string'}},"
                        + "address:{type:'object',properties:{city:{type:'string'}}},"
                        + "orders:{type:'array',items:{type:'object',properties:{sku:{type:'string'}}}}}}"))));
        String json = "{\"name\":\"Ada\",\"tags\":[\"a\"],\"address\":{\"city\":\"London\"},\"orders\":[{\"sku\":\"A1\"}]}";

        JsonDataNodeParser loaded = (JsonDataNodeParser) saveAndLoad(parser);

        // Both parser equality and parse output are compared, so the restored parser must match
        // and behave alike.
        assertEquals(parser, loaded);
        assertEquals(parser.parse(new ObjectMapper().readTree(json)), loaded.parse(new ObjectMapper().readTree(json)));
        // A builderless parser round-trips too, to one equal to a new no-argument parser.
        assertEquals(new JsonDataNodeParser(), saveAndLoad(new JsonDataNodeParser()));
    }

    @Test
    void savesAndLoadsDataMapParserWithEveryDataMapBuilder() {
        // Mirrors the JSON schema with platform field types: ConcreteFieldType for scalars,
        // ListFieldType for lists and SchemaFieldType for nested records.
        DataMapDataNodeParser parser = new DataMapDataNodeParser(new DataMapDataNodeBuilderFactoryImpl().create(new Schema(List.of(
                new Field("name", new ConcreteFieldType("string")),
                new Field("tags", new ListFieldType(new ConcreteFieldType("string"))),
                new Field("address", new SchemaFieldType("Address", List.of(new Field("city", new ConcreteFieldType("string"))))),
                new Field("orders", new ListFieldType(new SchemaFieldType("Order", List.of(new Field("sku", new ConcreteFieldType("string"))))))))));
        // The record leaves address out, so the nested-record builder is exercised by save and
        // load but not by parse.
        DataMap record = new DataMap();
        record.put("name", "Ada");
        record.put("tags", List.of("a"));
        DataMap order = new DataMap();
        order.put("sku", "A1");
        // Orders are nested DataMaps inside a plain list.
        record.put("orders", List.of(order));

        DataMapDataNodeParser loaded = (DataMapDataNodeParser) saveAndLoad(parser);

        assertEquals(parser, loaded);
        assertEquals(parser.parse(record), loaded.parse(record));
    }

    @Test
    void savesAndLoadsXmlParserWithEveryXmlBuilder() throws Exception {
        // The XML parser is loaded from the saved description rather than built from a schema,
        // then saved and loaded again.
        XmlDataNodeParser parser = (XmlDataNodeParser) marshaller.unmarshal(new StringReader(SAVED_XML_PARSER));
        // The sample touches each XML builder: an attribute, typed scalars, a wrapper list, a
        // repeated scalar, a list of objects and a markup element.
        DOMSource xml = dom(
                "<order xmlns='urn:o' id='A1'><qty>3</qty><day>2024-05-01Z</day><tags><tag>x</tag></tags><n>1</n>"
                        + "<line><sku>S1</sku></line><extra><b/></extra></order>");

        XmlDataNodeParser loaded = (XmlDataNodeParser) saveAndLoad(parser);

        assertEquals(parser, loaded);
        assertEquals(parser.parse(xml), loaded.parse(xml));
    }

    @Test
    void savesAndLoadsTextAndEmptyParsers() {
        TextDataNodeParser named = (TextDataNodeParser) saveAndLoad(new TextDataNodeParser("body"));
        assertEquals(new TextDataNodeParser("body"), named);
        // A text parser built with a field name carries no builders, and the loaded copy keeps
        // none.
        assertEquals(0, named.getBuilders().size());
        TextDataNodeParser plain = (TextDataNodeParser) saveAndLoad(new TextDataNodeParser());
        // The default text parser's builders must survive the round trip unchanged.
        assertEquals(new TextDataNodeParser().getBuilders(), plain.getBuilders());

        DataNodeParser empty = saveAndLoad(new NullDataNodeParser());
        assertInstanceOf(NullDataNodeParser.class, empty);
        // The loaded null parser still returns the shared empty node, even for null input.
        assertSame(NullDataNodeParser.EMPTY_NODE, empty.parse(null));
        // The @-prefixed keys name the parser and builder types used on load, and an unknown
        // @builderType value surfaces as MapperException.
        assertThrows(MapperException.class, () -> marshaller.unmarshal(new StringReader("{\"@parserType\":\"json\",\"builders\":[{\"@builderType\":\"other\"}]}")));
    }

    /**
     * Writes the parser to an in-memory string and reads it back with the same marshaller.
     */
    private DataNodeParser saveAndLoad(DataNodeParser parser) {
        StringWriter writer = new StringWriter();
        marshaller.marshal(parser, writer);
        return marshaller.unmarshal(new StringReader(writer.toString()));
    }
}
