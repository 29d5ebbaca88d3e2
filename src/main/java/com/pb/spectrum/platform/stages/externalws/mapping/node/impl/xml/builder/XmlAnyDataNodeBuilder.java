/*
 * Captures one child element verbatim. build finds the element named by fieldName under the
 * source, serializes it with its subtree to an XML string, and stores that string in the target
 * DataNode. Zero matches add nothing and more than one is an error. Serialization failures are
 * rethrown as XmlDataNodeBuilderException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class XmlAnyDataNodeBuilder extends XmlDataNodeBuilder<Node, Element> {

    /**
     * Created once per builder; getValue makes a new Transformer from it on each call.
     */
    private final transient TransformerFactory transformerFactory = TransformerFactory.newInstance();

    public XmlAnyDataNodeBuilder() {
    }

    @Override
    public List<DataNodeParserBuilder<Node, Element>> getBuilders() {
        return null; // the element is kept as serialized XML text, no child builders
    }

    public XmlAnyDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, boolean qualified, FieldMap fieldMap) {
        super(namespaceURI, fieldName, type, qualified, fieldMap);
    }

    @Override
    public void build(Element source, Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";

        List<Element> nodes = getElements(source);
        if (nodes.size() == 0) {
            return;
        }

        if (nodes.size() > 1) {
            // Two matching siblings, for example, throw here rather than keeping only the first.
            throw new XmlDataNodeBuilderException("Expected 0 or 1 element named [" + fieldName + "] but found " + nodes.size());
        }

        try {
            Object convertedValue = getValue(nodes.get(0));
            ((DataNode) node).put(fieldName, convertedValue);
        } catch (TransformerException e) {
            throw new XmlDataNodeBuilderException(e);
        }
    }

    /**
     * Output is indented by two spaces, in UTF-8, with no XML declaration, so the returned text
     * begins with the element's own start tag.
     */
    private String getValue(Element element) throws TransformerException {
        StringWriter writer = new StringWriter();
        Transformer serializer = transformerFactory.newTransformer();
        serializer.setOutputProperty(OutputKeys.INDENT, "yes");
        serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        serializer.transform(new DOMSource(element), new StreamResult(writer));
        return writer.toString();
    }
}
