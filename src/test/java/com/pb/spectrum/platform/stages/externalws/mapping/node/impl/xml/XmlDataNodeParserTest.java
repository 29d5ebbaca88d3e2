/*
 * Tests XML parsing into nodes with two parsers. The first is the builderless parser, which
 * converts a whole DOM. The second is loaded from the saved JSON description SAVED_XML_PARSER; its
 * builders pick declared elements and attributes, convert text to typed values, and reject
 * duplicates or markup. Inputs are built into DOMSource objects by the shared dom helper. The
 * loaded parser is rebuilt for each call through a freshly started DataNodeParserMarshaller.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.SAVED_XML_PARSER;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.dom;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilderException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.DataNodeParserMarshaller;

import java.io.StringReader;
import java.time.Instant;
import java.util.List;

import javax.xml.transform.dom.DOMSource;

import org.junit.jupiter.api.Test;

class XmlDataNodeParserTest {

    @Test
    void readsWholeDocumentAndWritesItBack() throws Exception {
        XmlDataNodeParser parser = new XmlDataNodeParser();
        DOMSource source = dom("<order xmlns='urn:o'><id>A1</id><tag>x</tag><tag>y</tag><tag>z</tag><ship><city>London</city></ship></order>");

        // The root element becomes a field under its local name, so the returned DataNode holds
        // "order" rather than the order's children.
        DataNode root = (DataNode) parser.parse(source);

        DataNode order = (DataNode) root.get("order");
        assertEquals("A1", order.get("id"));
        // Sibling elements sharing a name are gathered into one list in document order.
        assertEquals(List.of("x", "y", "z"), order.get("tag"));
        assertEquals("London", ((DataNode) order.get("ship")).get("city"));
        String text = parser.marshal(source);
        // marshal indents its output: the root keeps its namespace declaration, now in double
        // quotes, and each child starts on a new line indented by two spaces.
        assertTrue(text.startsWith("<order xmlns=\"urn:o\">"), text);
        assertTrue(text.contains("\n  <id>A1</id>"), text);
    }

    @Test
    void readsThroughLoadedBuildersWithTypedValues() throws Exception {
        DataNode order = order("<order xmlns='urn:o' id='A1'><qty>3</qty><day>2024-05-01Z</day><tags><tag>x</tag><tag>y</tag></tags>"
                + "<n>1</n><n>2</n><line><sku>S1</sku></line><line><sku>S2</sku></line><price currency='EUR'>9.5</price><extra><b>hi</b></extra></order>");

        assertEquals("A1", order.get("id"));
        // The text "3" arrives as an Integer, so qty is converted by its declared type.
        assertEquals(3, order.get("qty"));
        // "2024-05-01Z" is a date in UTC, so it equals midnight UTC of that day wrapped in the
        // platform Date.
        assertEquals(new Date(java.util.Date.from(Instant.parse("2024-05-01T00:00:00Z"))), order.get("day"));
        // The tags wrapper holds tag children and is read as a plain list of their texts.
        assertEquals(List.of("x", "y"), order.get("tags"));
        // The repeated n elements come back as Long values, unlike qty, so List.of(1, 2) with
        // Integers would not match.
        assertEquals(List.of(1L, 2L), order.get("n"));
        // Repeated line elements with child elements become a ListNode of DataNodes.
        ListNode<?> lines = (ListNode<?>) order.get("line");
        assertEquals("S2", lines.get(1).get("sku"));
        // In self mode the builder reads the element it is given, and its attribute builder reads that element too.
        DataNode amount = (DataNode) ((DataNode) order.get("price")).get("amount");
        assertEquals(9.5, amount.get("amount"));
        assertEquals("EUR", amount.get("currency"));
        // An element kept as markup comes back as a string of serialized XML that includes its own
        // start tag.
        String extra = (String) order.get("extra");
        assertTrue(extra.startsWith("<extra") && extra.contains("<b>hi</b>"), extra);
    }

    @Test
    void leavesMissingElementsAndAttributesOut() throws Exception {
        DataNode order = order("<order xmlns='urn:o'><qty/></order>");

        assertNull(order.get("id"));
        // An empty qty element gives no value, not an empty string or zero.
        assertNull(order.get("qty"));
        assertNull(order.get("tags"));
        // A missing list of objects still yields an empty ListNode, while the missing scalars, the
        // tags list and extra are left out as null.
        assertEquals(0, ((ListNode<?>) order.get("line")).size());
        assertNull(order.get("extra"));
        // The object builder matches its namespace, so an order in another one is not read.
        assertNull(((DataNode) loadedParser().parse(dom("<order xmlns='urn:other'><qty>3</qty></order>"))).get("order"));
    }

    @Test
    void refusesElementsFoundTwiceOrHoldingMarkup() {
        // Each input breaks one rule: a single-valued element appears twice, the wrapper list
        // appears twice, the markup element appears twice, or child markup appears where text is
        // expected.
        assertThrows(XmlDataNodeBuilderException.class, () -> order("<order xmlns='urn:o'><qty>1</qty><qty>2</qty></order>"));
        assertThrows(XmlDataNodeBuilderException.class, () -> order("<order xmlns='urn:o'><tags/><tags/></order>"));
        assertThrows(XmlDataNodeBuilderException.class, () -> order("<order xmlns='urn:o'><extra/><extra/></order>"));
        assertThrows(XmlDataNodeBuilderException.class, () -> order("<order xmlns='urn:o'><qty><b>1</b></qty></order>"));
        // Parsing starts from a node whose children include two order elements, and a single
        // object element found twice is refused.
        assertThrows(XmlDataNodeBuilderException.class,
                () -> loadedParser().parse(new DOMSource(dom("<root><order xmlns='urn:o'/><order xmlns='urn:o'/></root>").getNode().getFirstChild())));
    }

    /**
     * Parses with the loaded parser and returns the DataNode under "order", or null when the
     * builder read none.
     */
    private static DataNode order(String xml) throws Exception {
        return (DataNode) ((DataNode) loadedParser().parse(dom(xml))).get("order");
    }

    /**
     * Each call makes a new marshaller, setting its mapper and calling start before unmarshal, so
     * tests share no parser state.
     */
    private static DataNodeParser<DOMSource> loadedParser() {
        DataNodeParserMarshaller marshaller = new DataNodeParserMarshaller();
        marshaller.setObjectMapper(new ObjectMapper());
        marshaller.start();
        // unmarshal returns a raw DataNodeParser, so narrowing it to DOMSource input is an
        // unchecked cast.
        @SuppressWarnings("unchecked")
        DataNodeParser<DOMSource> parser = marshaller.unmarshal(new StringReader(SAVED_XML_PARSER));
        return parser;
    }
}
