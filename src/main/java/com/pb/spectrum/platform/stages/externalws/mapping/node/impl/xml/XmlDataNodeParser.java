/*
 * Turns an XML DOM tree into DataNode form and back into text. parse works in one of two modes.
 * With a builder list, each builder reads the DOM node and writes its fields into one shared
 * DataNode in list order. With no list, populate converts the whole tree generically, turning
 * text-only elements into strings and repeated child names into lists. marshal serializes a
 * DOMSource to indented UTF-8 text without an XML declaration, using a TransformerFactory created
 * on first use.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilder;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NodeList;

public class XmlDataNodeParser implements DataNodeParser<DOMSource> {

    private static final Logger logger = LoggerFactory.getLogger(XmlDataNodeParser.class);
    private static final FieldMap fieldMap = new FieldMap(null, false);
    /**
     * Null selects generic conversion in parse; the no-arg constructor leaves it null.
     */
    private List<? extends XmlDataNodeBuilder> builders;
    /**
     * Transient and created lazily in marshal, so it is rebuilt on first use after
     * deserialization.
     */
    private transient TransformerFactory transformerFactory;

    public XmlDataNodeParser() {
    }

    public XmlDataNodeParser(List<? extends XmlDataNodeBuilder> builders) {
        this.builders = builders;
    }

    @Override
    public Node parse(DOMSource data) {
        if (builders == null) {
            return (Node) populate(null, data.getNode());
        }
        DataNode dataNode = new DataNodeImpl();
        // Every builder gets the same DOM node and the same target, so each builder's fields end
        // up together in the one result.
        builders.forEach(builder -> builder.build(data.getNode(), dataNode));
        logger.debug("Built data node: {}", dataNode);
        return dataNode;
    }

    @Override
    public String marshal(DOMSource data) {
        try {
            if (transformerFactory == null) {
                transformerFactory = TransformerFactory.newInstance();
            }
            // A new Transformer is made per call, while the factory is reused.
            Transformer serializer = transformerFactory.newTransformer();
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The indent amount uses the Xalan output property key; together with INDENT it gives
            // two-space nesting.
            serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            serializer.transform(data, new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            // Serialization errors are rethrown unchecked as MapperException.
            throw new MapperException(e);
        }
    }

    /**
     * Recursively converts a DOM node. Text nodes, and elements whose only child is text, become
     * strings; any other node becomes a DataNode keyed by child name.
     */
    private Object populate(DataNode currentNode, org.w3c.dom.Node data) {
        if (data.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
            return data.getTextContent();
        } else if (data.getChildNodes().getLength() == 1 && data.getFirstChild().getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
            return data.getFirstChild().getTextContent();
        }
        DataNode dataNode = new DataNodeImpl(currentNode != null ? currentNode.getOwnerNode() : null);
        NodeList nodeList = data.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            org.w3c.dom.Node node = nodeList.item(i);
            // getLocalName is null for nodes built without namespace support, so the node name is
            // used instead. Whitespace text between elements therefore lands under the key
            // "#text".
            String fieldName = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
            Object value = populate(currentNode, node);
            Object existingValue = dataNode.get(fieldName);
            // Repeated names collect into a list. For <item>a</item><item>b</item><item>c</item>
            // the field holds "a", then ["a","b"] after the second item, then ["a","b","c"] after
            // the third.
            if (existingValue != null) {
                if (existingValue instanceof List<?>) {
                    ((List) existingValue).add(value);
                } else {
                    List newList = new ArrayList();
                    newList.add(existingValue);
                    newList.add(value);
                    dataNode.put(fieldName, newList);
                }
            } else {
                dataNode.put(fieldName, value);
            }
        }
        return dataNode;
    }

    @Override
    public List<? extends XmlDataNodeBuilder> getBuilders() {
        return builders;
    }

    @Override
    public String getFieldName() {
        return "SPECTRUM_ROOT";
    }

    @Override
    public MappingType getType() {
        return MappingType.None;
    }

    @Override
    public FieldMap getFieldMap() {
        return fieldMap;
    }

    /**
     * Equality and hash depend only on the builder list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        XmlDataNodeParser that = (XmlDataNodeParser) o;
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(builders);
    }

    @Override
    public String toString() {
        return "XmlDataNodeParser{" +
                "builders=" + builders +
                '}';
    }
}
