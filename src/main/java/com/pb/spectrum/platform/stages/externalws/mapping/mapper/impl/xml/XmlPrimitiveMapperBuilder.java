/*
 * Writes one primitive value into an XML DOM tree, either as a child element holding the value as
 * text or as an attribute on the parent element. setValue chooses between the two modes, and build
 * runs the optional child builders on the element that was just appended, if any. Element and
 * attribute names get their namespace by the same three-way rule, which is driven by qualified and
 * namespaceURI.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlPrimitiveMapperBuilder extends AbstractPrimitiveMapperBuilder<Node> {

    private String namespaceURI;
    private boolean qualified;
    /**
     * When true the value goes on the parent as an attribute instead of into a new child element.
     */
    private boolean attribute = false;
    /**
     * These child builders are kept here instead of being passed to the superclass constructor;
     * build runs them itself.
     */
    private List<MapperBuilder> builders;

    public XmlPrimitiveMapperBuilder() {

    }

    public XmlPrimitiveMapperBuilder(String sourceNodePath, String namespaceURI, String fieldName, MappingType type, boolean required, boolean qualified, boolean attribute, String defaultValue, Conditional conditional, List<MapperBuilder> builders, FieldMap fieldMap) {
        super(sourceNodePath, fieldName, type, required, defaultValue, conditional, fieldMap);
        this.attribute = attribute;
        this.namespaceURI = namespaceURI;
        this.qualified = qualified;
        this.builders = builders;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public boolean isQualified() {
        return qualified;
    }

    public boolean isAttribute() {
        return attribute;
    }

    /**
     * Returns this class's own builders list, the one build iterates.
     */
    @Override
    public List<MapperBuilder> getBuilders() {
        return builders;
    }

    @Override
    protected void setValue(Node parentNode, String fieldName, Object value) {
        // Returning early appends nothing, so build sees an unchanged last child and skips the
        // child builders.
        if (value == null) return;
        if (value instanceof List) {
            // A List value is refused with a MapperException naming the field instead of being
            // flattened to its toString text.
            throw new MapperException("Nested lists not supported: " + fieldName);
        }
        // Only an Element can carry attributes; a Document or any other parent fails with its DOM
        // node type code in the message. Setting an attribute that already exists replaces its
        // value.
        if (attribute) {
            if (parentNode instanceof Element) {
                if (qualified) {
                    ((Element) parentNode).setAttributeNS(namespaceURI, fieldName, value.toString());
                } else if (namespaceURI != null) {
                    ((Element) parentNode).setAttributeNS("", fieldName, value.toString());
                } else {
                    ((Element) parentNode).setAttribute(fieldName, value.toString());
                }
            } else {
                throw new MapperException("Unsupported parent node type: " + parentNode.getNodeType());
            }
        } else {
            addValue(parentNode, fieldName, value);
        }
    }

    private void addValue(Node parentNode, String fieldName, Object value) {
        // A Document parent has no owner document, so it is used directly as the factory for a
        // top-level element.
        Document ownerDocument = (parentNode instanceof Document) ? (Document) parentNode : parentNode.getOwnerDocument();
        Element valueElement;
        // Qualified puts the element in namespaceURI; unqualified with a known namespace uses
        // createElementNS with an empty URI; with no namespace, plain createElement.
        if (qualified) {
            valueElement = ownerDocument.createElementNS(namespaceURI, fieldName);
        } else if (namespaceURI != null) {
            valueElement = ownerDocument.createElementNS("", fieldName);
        } else {
            valueElement = ownerDocument.createElement(fieldName);
        }
        parentNode.appendChild(valueElement);
        // setTextContent replaces all children, so it runs before the child builders, which build
        // runs afterwards. Running it after them would erase what they wrote into the element.
        valueElement.setTextContent(value.toString());
    }

    /**
     * The child builders read from the same source as the value, and write onto the element that
     * setValue has just appended. No element is appended in attribute mode or for a null value.
     */
    @Override
    public void build(com.pb.spectrum.platform.stages.externalws.mapping.node.Node source, Node parentNode) {
        // Detects by identity whether super.build appended anything: if the parent had children
        // [a] and gets <x>, the last child changes from a to <x> and the builders run on <x>; if
        // nothing was appended, it stays a and they are skipped. A parent with no children starts
        // at null, so any new element counts.
        Node lastChild = parentNode.getLastChild();
        super.build(source, parentNode);
        if (builders != null && parentNode.getLastChild() != lastChild) {
            Node valueElement = parentNode.getLastChild();
            builders.forEach(builder -> builder.build(source, valueElement));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        XmlPrimitiveMapperBuilder that = (XmlPrimitiveMapperBuilder) o;
        // Inherited state is compared first, then the three XML settings; hashCode hashes the same
        // fields, so equal builders hash alike.
        return Objects.equals(qualified, that.qualified) &&
                Objects.equals(attribute, that.attribute) &&
                Objects.equals(namespaceURI, that.namespaceURI);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), namespaceURI, qualified, attribute);
    }

    @Override
    public String toString() {
        return "XmlPrimitiveMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", namespaceURI='" + namespaceURI + '\'' +
                ", qualified=" + qualified +
                ", attribute=" + attribute +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
