/*
 * Builds the XML element for one mapped object field. createNode makes a new element named after
 * the field, appends it under the given parent and returns it to the inherited builder code that
 * calls it. The namespaceURI and qualified settings choose which DOM factory method creates the
 * element. equals and hashCode extend the inherited ones with these two settings.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlObjectMapperBuilder extends AbstractObjectMapperBuilder<Node> {

    /**
     * Namespace given to the element when qualified is true; when unqualified it only decides
     * between the two unqualified creation paths.
     */
    private String namespaceURI;
    private boolean qualified;

    public XmlObjectMapperBuilder() {
    }

    public XmlObjectMapperBuilder(String sourcePath, String namespaceURI, String fieldName, boolean required, boolean qualified, List<MapperBuilder> mapperBuilders, Conditional conditional, FieldMap fieldMap) {
        super(sourcePath, fieldName, required, mapperBuilders, conditional, fieldMap);
        this.namespaceURI = namespaceURI;
        this.qualified = qualified;
    }

    @Override
    protected Node createNode(Node parentNode) {
        // A Document has no owner document of its own, since getOwnerDocument returns null for it,
        // so when the parent is the document itself it serves as the factory and the new element
        // becomes a top-level child.
        Document ownerDocument = (parentNode instanceof Document) ? (Document) parentNode : parentNode.getOwnerDocument();
        Element element;
        // Qualified puts the element in namespaceURI; unqualified with a known namespace still
        // uses createElementNS with an empty URI so the node stays namespace-aware; with no
        // namespace at all, plain createElement is used.
        if (qualified) {
            element = ownerDocument.createElementNS(namespaceURI, fieldName);
        } else if (namespaceURI != null) {
            element = ownerDocument.createElementNS("", fieldName);
        } else {
            element = ownerDocument.createElement(fieldName);
        }
        // appendChild adds at the end, so sibling order follows the order of the createNode calls.
        parentNode.appendChild(element);
        return element;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public boolean isQualified() {
        return qualified;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited fields are compared first, then the two XML settings.
        if (!super.equals(o)) return false;
        XmlObjectMapperBuilder that = (XmlObjectMapperBuilder) o;
        return Objects.equals(qualified, that.qualified) &&
                Objects.equals(namespaceURI, that.namespaceURI);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), namespaceURI, qualified);
    }

    @Override
    public String toString() {
        return "XmlObjectMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", namespaceURI='" + namespaceURI + '\'' +
                ", qualified=" + qualified +
                ", builders=" + builders +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
