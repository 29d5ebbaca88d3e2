package com.pb.spectrum.platform.stages.externalws.mapping;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.JsonDataNodeParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;

/**
 * Test input: node trees read from JSON text, DOM documents and streams of text, a saved XML
 * parser, and mapper builders pointed at the fields of their own names.
 */
public final class TestNodes {

    /**
     * A saved XML parser, as a caller writes it: the XML builders can only be made by loading one.
     */
    public static final String SAVED_XML_PARSER = """
            {"@parserType":"xml","builders":[{"@builderType":"xmlObject","fieldName":"order","namespaceURI":"urn:o","builders":[
              {"@builderType":"xmlPrimitive","fieldName":"id","attribute":true,"converter":"{http://www.w3.org/2001/XMLSchema}string"},
              {"@builderType":"xmlPrimitive","fieldName":"qty","converter":"{http://www.w3.org/2001/XMLSchema}int"},
              {"@builderType":"xmlPrimitive","fieldName":"day","converter":"{http://www.w3.org/2001/XMLSchema}date"},
              {"@builderType":"xmlPrimitiveList","fieldName":"tags","entryName":"tag","wrapped":true,
               "converter":"{http://www.w3.org/2001/XMLSchema}string"},
              {"@builderType":"xmlPrimitiveList","fieldName":"n","converter":"{http://www.w3.org/2001/XMLSchema}long"},
              {"@builderType":"xmlObjectList","fieldName":"line","builders":[{"@builderType":"xmlObject","fieldName":"line","builders":[
                {"@builderType":"xmlPrimitive","fieldName":"sku","converter":"{http://www.w3.org/2001/XMLSchema}string"}]}]},
              {"@builderType":"xmlObject","fieldName":"price","builders":[{"@builderType":"xmlPrimitive","fieldName":"amount","self":true,
               "converter":"{http://www.w3.org/2001/XMLSchema}decimal","builders":[
                {"@builderType":"xmlPrimitive","fieldName":"currency","attribute":true,"converter":"{http://www.w3.org/2001/XMLSchema}string"}]}]},
              {"@builderType":"xmlAny","fieldName":"extra"}]}]}
            """;

    private TestNodes() {
    }

    public static Node json(String text) {
        try {
            return new JsonDataNodeParser().parse(new ObjectMapper().readTree(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static DOMSource dom(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return new DOMSource(factory.newDocumentBuilder().parse(stream(xml)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each builder reads the field of its own name; the root (self set), and the entry builder of
     * an object list, read the node they are given.
     */
    public static void setQueryPaths(List<? extends MapperBuilder> builders, boolean self) {
        for (MapperBuilder builder : builders) {
            builder.setQueryPath(self ? "" : builder.getFieldName());
            if (builder.getBuilders() != null) {
                setQueryPaths(builder.getBuilders(), builder.getType() == MappingType.ListOfObject);
            }
        }
    }
}
