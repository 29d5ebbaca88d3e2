/*
 * Base for builders that read XML DOM input. It adds a namespace URI and a qualified flag to the
 * inherited field name, type and FieldMap, and decides how child elements are matched. Subclasses
 * call getElements to collect the direct children of a source node whose name equals fieldName.
 * Children are matched either by namespace and local name or by local name alone.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Element;

public abstract class XmlDataNodeBuilder<N extends Node, T extends org.w3c.dom.Node> extends DataNodeParserBuilder<N, T> {

    protected String namespaceURI;
    /**
     * Defaults to true, and only takes effect together with a non-empty namespaceURI.
     */
    protected boolean qualified = true;

    public XmlDataNodeBuilder() {
    }

    public XmlDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, boolean qualified) {
        this(namespaceURI, fieldName, type, qualified, null);
    }

    public XmlDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, boolean qualified, FieldMap fieldMap) {
        super(fieldName, type, fieldMap);
        this.namespaceURI = namespaceURI;
        this.qualified = qualified;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public boolean isQualified() {
        return qualified;
    }

    List<Element> getElements(org.w3c.dom.Node node) {
        return getElements(node, fieldName);
    }

    /**
     * Namespace matching applies only when namespaceURI is non-null and non-empty and qualified is
     * true. With "urn:a" and qualified false, a child with local name "name" matches whatever its
     * namespace.
     */
    List<Element> getElements(org.w3c.dom.Node node, String elementName) {
        if (namespaceURI != null && !namespaceURI.isEmpty() && qualified) {
            return childElementsNS(node, namespaceURI, elementName);
        }
        return childElements(node, elementName);
    }

    /**
     * Scans direct children only, in document order; deeper descendants and non-element nodes are
     * skipped.
     */
    private List<Element> childElements(org.w3c.dom.Node node, String name) {
        List<Element> elements = new ArrayList<>();
        for (org.w3c.dom.Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            if (childNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && childNode.getLocalName().equals(name)) {
                elements.add((Element) childNode);
            }
        }
        return elements;
    }

    private List<Element> childElementsNS(org.w3c.dom.Node node, String namespaceURI, String name) {
        List<Element> elements = new ArrayList<>();
        for (org.w3c.dom.Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
            // A child with no namespace has a null namespace URI, so it never matches here.
            if (childNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && namespaceURI.equals(childNode.getNamespaceURI()) && name.equals(childNode.getLocalName())) {
                elements.add((Element) childNode);
            }
        }
        return elements;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality adds namespaceURI and qualified to the fields compared by the superclass.
        if (!super.equals(o)) return false;
        XmlDataNodeBuilder<?, ?> that = (XmlDataNodeBuilder<?, ?>) o;
        return Objects.equals(qualified, that.qualified) &&
                Objects.equals(namespaceURI, that.namespaceURI);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), namespaceURI, qualified);
    }
}
