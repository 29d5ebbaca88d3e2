package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;

import org.junit.jupiter.api.Test;

class XmlDataNodeParserTest {

    @Test
    void readsWholeDocumentAndWritesItBack() throws Exception {
        XmlDataNodeParser parser = new XmlDataNodeParser();
        DOMSource source = dom("<order xmlns='urn:o'><id>A1</id><tag>x</tag><tag>y</tag><tag>z</tag><ship><city>London</city></ship></order>");

        DataNode root = (DataNode) parser.parse(source);

        DataNode order = (DataNode) root.get("order");
        assertEquals("A1", order.get("id"));
        assertEquals(List.of("x", "y", "z"), order.get("tag"));
        assertEquals("London", ((DataNode) order.get("ship")).get("city"));
        String text = parser.marshal(source);
        assertTrue(text.startsWith("<order xmlns=\"urn:o\">"), text);
        assertTrue(text.contains("\n  <id>A1</id>"), text);
    }

    static DOMSource dom(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return new DOMSource(factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }
}
