/*
 * Writes a list of primitive values into an XML DOM tree, one element per entry. setValue picks
 * the layout: a list goes either inside a wrapper element named after the field or straight under
 * the parent, and a single non-list value always gets a wrapper holding one entry. addValue
 * creates each entry element, sets its text, then runs the optional child builders on it. Each
 * element is named and namespaced by the same three-way rule, which is driven by qualified and
 * namespaceURI.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlPrimitiveListMapperBuilder extends AbstractPrimitiveMapperBuilder<Node> {

    private String namespaceURI;
    private boolean qualified;
    /**
     * Name of each entry element, as opposed to fieldName, which names the wrapper.
     */
    private String entryName;
    /**
     * Child builders run on every entry element after its text is set; they are called with a null
     * source.
     */
    private List<MapperBuilder> builders;
    /**
     * When false, entries are written straight under the parent with no wrapper element.
     */
    private boolean wrapped;

    public XmlPrimitiveListMapperBuilder() {
    }

    public XmlPrimitiveListMapperBuilder(String sourceNodePath, String namespaceURI, String fieldName, MappingType type, boolean required, boolean qualified, boolean wrapped, String entryName, String defaultValue, Conditional conditional, List<MapperBuilder> builders, FieldMap fieldMap) {
        super(sourceNodePath, fieldName, type, required, defaultValue, conditional, fieldMap);
        this.entryName = entryName;
        this.namespaceURI = namespaceURI;
        this.qualified = qualified;
        this.wrapped = wrapped;
        this.builders = builders;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public boolean isQualified() {
        return qualified;
    }

    public String getEntryName() {
        return entryName;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    @Override
    protected void setValue(Node parentNode, String fieldName, Object value) {
        // A null value adds nothing, not even an empty wrapper.
        if (value == null) {
            return;
        }
        Document ownerDocument = (parentNode instanceof Document) ? (Document) parentNode : parentNode.getOwnerDocument();
        if (value instanceof List) {
            List values = (List) value;
            // Example: fieldName "items", entryName "item", values [1, 2]. Wrapped gives
            // <items><item>1</item><item>2</item></items>; unwrapped gives
            // <item>1</item><item>2</item> directly under the parent. An empty list still yields
            // an empty <items/> when wrapped, and nothing when unwrapped.
            if (wrapped) {
                Element valueElement;
                if (qualified) {
                    valueElement = ownerDocument.createElementNS(namespaceURI, fieldName);
                } else if (namespaceURI != null) {
                    valueElement = ownerDocument.createElementNS("", fieldName);
                } else {
                    valueElement = ownerDocument.createElement(fieldName);
                }
                parentNode.appendChild(valueElement);
                values.forEach(v -> addValue(valueElement, entryName, v));
            } else {
                values.forEach(v -> addValue(parentNode, entryName, v));
            }
        } else {
            // A lone non-list value is always wrapped, whatever wrapped says, so it still appears
            // as a one-entry list.
            Element listElement;
            if (qualified) {
                listElement = ownerDocument.createElementNS(namespaceURI, fieldName);
            } else if (namespaceURI != null) {
                listElement = ownerDocument.createElementNS("", fieldName);
            } else {
                listElement = ownerDocument.createElement(fieldName);
            }
            parentNode.appendChild(listElement);
            addValue(listElement, entryName, value);

        }
    }

    private void addValue(Node parentNode, String fieldName, Object value) {
        // The parent may be the Document itself, which has no owner document, so it is then used
        // directly as the factory.
        Document ownerDocument = (parentNode instanceof Document) ? (Document) parentNode : parentNode.getOwnerDocument();
        Element valueElement;
        if (qualified) {
            valueElement = ownerDocument.createElementNS(namespaceURI, fieldName);
        } else if (namespaceURI != null) {
            valueElement = ownerDocument.createElementNS("", fieldName);
        } else {
            valueElement = ownerDocument.createElement(fieldName);
        }
        parentNode.appendChild(valueElement);
        // setTextContent replaces every child, so it must run before the child builders, or it
        // would erase what they add. A null entry in the list fails here at toString.
        valueElement.setTextContent(value.toString());
        if (builders != null) {
            // Each child builder gets the entry element as its parent and no source.
            builders.forEach(builder -> builder.build(null, valueElement));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        XmlPrimitiveListMapperBuilder that = (XmlPrimitiveListMapperBuilder) o;
        // wrapped takes part in equals but not in hashCode; builders that differ only in wrapped
        // share a hash, which the equals and hashCode contract allows.
        return Objects.equals(qualified, that.qualified) &&
                Objects.equals(namespaceURI, that.namespaceURI) &&
                Objects.equals(entryName, that.entryName) &&
                Objects.equals(wrapped, that.wrapped);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), namespaceURI, qualified, entryName);
    }

    @Override
    public String toString() {
        return "XmlPrimitiveListMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", namespaceURI='" + namespaceURI + '\'' +
                ", qualified=" + qualified +
                ", entryName='" + entryName + '\'' +
                ", wrapped='" + wrapped + '\'' +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
