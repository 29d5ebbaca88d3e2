/*
 * Reads one scalar field from a DOM node into a DataNode, taking its text from an attribute of the
 * source element or from a single element, and turning it into a typed value with the Converter.
 * With nested builders, the value goes into a new child DataNode under the field name, the nested
 * builders fill that child from the same element, and the child is stored in the parent under that
 * name instead. A missing field leaves the parent untouched, and more than one matching element
 * throws XmlDataNodeBuilderException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert.Converter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a primitive field from XML data.
 */
public class XmlPrimitiveDataNodeBuilder extends XmlDataNodeBuilder<Node, org.w3c.dom.Node> {

    /**
     * When true, the value comes from the attribute named fieldName on the source element, and
     * nested builders are not run.
     */
    private boolean attribute = false;
    /**
     * When true, the source itself is the field's element and no lookup is done; a non-Element
     * source then fails the cast in build.
     */
    private boolean self = false;
    private Converter converter;
    /**
     * Nested builders run on the field's element; null or empty means the converted value is
     * stored directly.
     */
    private List<XmlDataNodeBuilder> builders;

    @SuppressWarnings("unused")
    XmlPrimitiveDataNodeBuilder() {
    }

    XmlPrimitiveDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, Converter converter
        , boolean qualified, boolean attribute, List<XmlDataNodeBuilder> builders, FieldMap fieldMap, boolean self) {
        super(namespaceURI, fieldName, type, qualified, fieldMap);
        assert converter != null : "converter cannot be null";
        this.converter = converter;
        this.attribute = attribute;
        this.builders = builders;
        this.self = self;
    }

    XmlPrimitiveDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, Converter converter
        , boolean qualified, boolean attribute, List<XmlDataNodeBuilder> builders, FieldMap fieldMap) {
        this(namespaceURI, fieldName, type, converter, qualified, attribute, builders, fieldMap, false);
    }

    XmlPrimitiveDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, Converter converter
        , boolean qualified, boolean attribute, List<XmlDataNodeBuilder> builders) {
        this(namespaceURI, fieldName, type, converter, qualified, attribute, builders, null, false);
    }

    @Override
    public List<XmlDataNodeBuilder> getBuilders() {
        return builders;
    }

    @Override
    public void build(org.w3c.dom.Node source, Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert converter != null : "converter cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";

        // A Document is read through its root element; any node that is neither an Element nor a
        // Document throws.
        if (attribute) {
            Element element;
            if (source instanceof Element) {
                element = (Element) source;
            } else if (source instanceof Document) {
                Document document = (Document) source;
                element = document.getDocumentElement();
            } else {
                element = null;
            }
            if (element != null) {
                // getAttribute returns an empty string for a missing attribute too, so this check
                // keeps an absent attribute from being stored; in that case no key is put at all.
                if (element.getAttributes().getNamedItem(fieldName) != null) {
                    String value = element.getAttribute(fieldName);
                    Object convertedValue = converter.convert(value);
                    ((DataNode) node).put(fieldName, convertedValue);
                }
            } else {
                throw new XmlDataNodeBuilderException("Unexpected XML node type: " + source.getClass());
            }
        } else {
            List<Element> nodes = self ? Collections.singletonList((Element) source) : getElements(source);
            // Nothing is put when no element matches, so the parent keeps whatever it already held
            // under fieldName.
            if (nodes.size() == 0) {

                return;
            } else if (nodes.size() > 1) {
                throw new XmlDataNodeBuilderException("Expected 0 or 1 element named [" + fieldName + "] but found "
                    + nodes.size());
            }

            // Converted before the branch below, so a malformed element throws even when nested
            // builders are set. Example: element text 42 with an integer converter gives 42; an
            // empty element gives null.
            Object convertedValue = getValue(nodes.get(0));
            if (builders != null && builders.size() > 0) {
                DataNode dataNode = (DataNode) node;
                DataNode childDataNode = new DataNodeImpl(node);
                childDataNode.put(fieldName, convertedValue);

                // With self, the child builders read the source element itself. Otherwise they need
                // exactly one element matched by name, even though the lookup above already found one.
                List<Element> elements = self ? nodes : getElements(source, fieldName);
                if (elements.size() != 1) {

                    throw new XmlDataNodeBuilderException("Number of values and number of child elements don't match ("
                        + fieldName + "): " + elements.size() + " not equal to 1");
                }

                // The child is put into the parent only after every nested builder has filled it,
                // so an exception from one leaves the parent without it.
                builders.forEach(builder -> builder.build(elements.get(0), childDataNode));
                dataNode.put(fieldName, childDataNode);
            } else {
                ((DataNode) node).put(fieldName, convertedValue);
            }
        }
    }

    /**
     * An element with no children gives null without calling the converter; otherwise its only
     * child must be a text node, so a child element or extra nodes beside the text throw. The text
     * is passed untrimmed.
     */
    private Object getValue(Element fieldElement) {
        org.w3c.dom.Node textNode = fieldElement.getFirstChild();
        if (textNode == null) {
            return null;
        }

        if (textNode.getNodeType() == org.w3c.dom.Node.TEXT_NODE && fieldElement.getChildNodes().getLength() <= 1) {
            String value = textNode.getNodeValue();
            return converter.convert(value);
        } else {
            throw new XmlDataNodeBuilderException("Expected to find text node, but found " + textNode);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        XmlPrimitiveDataNodeBuilder that = (XmlPrimitiveDataNodeBuilder) o;
        // Builders compare as lists, in order, after the superclass fields.
        return Objects.equals(attribute, that.attribute)
            && Objects.equals(self, that.self)
            && Objects.equals(converter, that.converter)
            && Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), attribute, self, converter, builders);
    }

    @Override
    public String toString() {
        return "XmlPrimitiveDataNodeBuilder{" +
            "fieldName=" + fieldName +
            ", type=" + type +
            ", namespaceURI=" + namespaceURI +
            ", converter=" + converter +
            ", qualified=" + qualified +
            ", attribute=" + attribute +
            ", builders=" + builders +
            '}';
    }
}
