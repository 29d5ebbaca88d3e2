/*
 * Maps repeated XML content to a list of objects. build adds a ListNode under fieldName to a
 * DataNode target and lets each child builder append entries to it. When wrapped, the items sit
 * inside wrapper elements named fieldName under the source. Otherwise the source element itself is
 * treated as the container.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Element;

public class XmlObjectListDataNodeBuilder extends XmlDataNodeBuilder<Node, org.w3c.dom.Node> {

    private List<XmlDataNodeBuilder> builders;
    /**
     * True when the list items are enclosed by elements named fieldName.
     */
    private boolean wrapped = false;

    /**
     * The constructors are package-private, so instances are created only from this package.
     */
    XmlObjectListDataNodeBuilder() {
    }

    @Override
    public List<XmlDataNodeBuilder> getBuilders() {
        return builders;
    }

    XmlObjectListDataNodeBuilder(String namespaceURI, String fieldName, boolean qualified, List<XmlDataNodeBuilder> builders, boolean wrapped) {
        this(namespaceURI, fieldName, qualified, builders, wrapped, null);
    }

    XmlObjectListDataNodeBuilder(String namespaceURI, String fieldName, boolean qualified, List<XmlDataNodeBuilder> builders, boolean wrapped, FieldMap fieldMap) {
        super(namespaceURI, fieldName, MappingType.ListOfObject, qualified, fieldMap);
        assert builders != null : "builders cannot be null";
        this.builders = builders;
        this.wrapped = wrapped;
    }

    @Override
    public void build(org.w3c.dom.Node source, Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert builders != null : "builders cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";

        if (node instanceof DataNode) {
            // putList runs before any element is read, even when no wrapper matches.
            ListNode listNode = ((DataNode) node).putList(fieldName);
            // Unwrapped mode casts source to Element, so source must be an element, not a
            // Document. For example, with fieldName "orders", wrapped, and source
            // <root><orders><order/><order/></orders></root>, there is one wrapper, and an "order"
            // object builder appends two entries.
            List<Element> nodes = wrapped ? getElements(source) : Collections.singletonList((Element) source);
            for (org.w3c.dom.Node childNode : nodes) {
                // Builders get the ListNode as their target, so an object builder appends one
                // entry per matching element rather than nesting a single object. Two wrappers
                // feed the same list.
                builders.forEach(builder -> builder.build(childNode, listNode));
            }

        } else {
            // Only a DataNode can hold the new list field.
            throw new XmlDataNodeBuilderException("Invalid node type: " + node);
        }
    }

    public boolean isWrapped() {
        return wrapped;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        XmlObjectListDataNodeBuilder that = (XmlObjectListDataNodeBuilder) o;
        return Objects.equals(wrapped, that.wrapped) &&
                Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), builders, wrapped);
    }

    @Override
    public String toString() {
        return "XmlObjectListDataNodeBuilder{" +
                "builders=" + builders +
                ", type=" + type +
                ", wrapped=" + wrapped +
                '}';
    }
}
