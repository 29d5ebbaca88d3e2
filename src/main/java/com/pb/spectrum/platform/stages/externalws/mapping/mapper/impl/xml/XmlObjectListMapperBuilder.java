/*
 * Writes list-shaped source data into a DOM, where every child builder writes each source item
 * into one element. When wrapped, that element is a new child named fieldName appended under the
 * parent. Otherwise the items go straight into the parent, which must then be an Element. The
 * qualified flag and namespaceURI decide the wrapper's namespace.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;

import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlObjectListMapperBuilder extends AbstractObjectListMapperBuilder<Node> {

    private String namespaceURI;
    private boolean qualified;
    private boolean wrapped;

    public XmlObjectListMapperBuilder() {
    }

    public XmlObjectListMapperBuilder(String sourceListPath, String namespaceURI, String fieldName, boolean required,
                                      boolean qualified, boolean wrapped, List<MapperBuilder> builders, Conditional conditional, FieldMap fieldMap) {
        super(sourceListPath, fieldName, required, builders, conditional, fieldMap);
        this.namespaceURI = namespaceURI;
        this.qualified = qualified;
        this.wrapped = wrapped;
    }

    @Override
    protected void handleListNode(ListNode sourceFields, Node parentNode) {
        // A missing list writes nothing, not even an empty wrapper element.
        if (sourceFields == null) {
            return;
        }
        Element listElement;
        if (wrapped) {
            // The parent may be the Document itself when the list sits at the root, and a
            // Document's getOwnerDocument returns null, hence the check.
            Document ownerDocument = (parentNode instanceof Document)
                    ? (Document) parentNode : parentNode.getOwnerDocument();
            // Qualified uses namespaceURI, unqualified with a known namespace gives an empty
            // namespace URI, and with no namespace at all a plain non-namespaced element is made.
            if (qualified) {
                listElement = ownerDocument.createElementNS(namespaceURI, fieldName);
            } else if (namespaceURI != null) {
                listElement = ownerDocument.createElementNS("", fieldName);
            } else {
                listElement = ownerDocument.createElement(fieldName);
            }
            parentNode.appendChild(listElement);
        } else {
            // Unwrapped items are written straight into the parent, so the parent must be an
            // Element here, and a Document parent would fail the cast.
            listElement = (Element) parentNode;
        }
        // For each item every builder runs in order on the same element, so all items share one
        // wrapper; three items and two builders give six build calls into it.
        sourceFields.forEach(dataNode -> {
            builders.forEach(builder -> {
                builder.build((DataNode) dataNode, listElement);
            });
        });
    }

    /**
     * Handles a single source item the way handleListNode handles each list item, including
     * creating a wrapper element of its own when wrapped.
     */
    @Override
    protected void handleDataNode(DataNode sourceField, Node parentNode) {
        Document ownerDocument = (parentNode instanceof Document)
                ? (Document) parentNode : parentNode.getOwnerDocument();
        Element listElement;
        if (wrapped) {
            if (qualified) {
                listElement = ownerDocument.createElementNS(namespaceURI, fieldName);
            } else if (namespaceURI != null) {
                listElement = ownerDocument.createElementNS("", fieldName);
            } else {
                listElement = ownerDocument.createElement(fieldName);
            }
            parentNode.appendChild(listElement);
        } else {
            listElement = (Element) parentNode;
        }
        builders.forEach(builder -> {
            builder.build(sourceField, listElement);
        });
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public boolean isQualified() {
        return qualified;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        XmlObjectListMapperBuilder that = (XmlObjectListMapperBuilder) o;
        return Objects.equals(qualified, that.qualified) &&
                Objects.equals(namespaceURI, that.namespaceURI) &&
                Objects.equals(wrapped, that.wrapped);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), namespaceURI, qualified, wrapped);
    }
}
