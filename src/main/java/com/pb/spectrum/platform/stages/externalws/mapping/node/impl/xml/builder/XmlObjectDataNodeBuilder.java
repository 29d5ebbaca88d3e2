/*
 * Maps a child element to a nested object. build finds the elements named fieldName under the
 * source, creates one DataNode per element in the target, and runs every child builder against
 * that element to fill it. A DataNode target gets a single nested object and accepts at most one
 * match. A ListNode target gets one object appended per match, in document order.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

import org.w3c.dom.Element;

public class XmlObjectDataNodeBuilder extends XmlDataNodeBuilder<Node, org.w3c.dom.Node> {

    /**
     * Child builders, each reading its own field from the matched element into the new object.
     */
    private List<XmlDataNodeBuilder> builders;

    public XmlObjectDataNodeBuilder() {
    }

    @Override
    public List<XmlDataNodeBuilder> getBuilders() {
        return builders;
    }

    public XmlObjectDataNodeBuilder(String namespaceURI, String fieldName, boolean qualified, List<XmlDataNodeBuilder> builders, FieldMap fieldMap) {
        super(namespaceURI, fieldName, MappingType.Object, qualified, fieldMap);
        // Checked only when assertions are enabled.
        assert builders != null : "builders cannot be null";
        this.builders = builders;
    }

    public XmlObjectDataNodeBuilder(String namespaceURI, String fieldName, boolean qualified, List<XmlDataNodeBuilder> builders) {
        this(namespaceURI, fieldName, qualified, builders, null);
    }

    @Override
    public void build(org.w3c.dom.Node source, Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert builders != null : "builders cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";

        List<Element> nodes = getElements(source);
        if (nodes.size() == 0) {
            return;
        }

        // For example, two <address> siblings under a DataNode target throw, while under a
        // ListNode target they become two list entries.
        if (node instanceof DataNode && nodes.size() > 1) {
            throw new XmlDataNodeBuilderException("Expected 0 or 1 element named [" + fieldName + "] but found " + nodes.size());
        }

        if (node instanceof DataNode) {
            // putObject supplies the DataNode that the child builders then fill.
            DataNode newNode = ((DataNode) node).putObject(fieldName);
            buildObject(newNode, nodes.get(0));
        } else {
            for (org.w3c.dom.Node childNode : nodes) {
                DataNode newNode = ((ListNode) node).addObject();
                buildObject(newNode, childNode);
            }
        }

    }

    /**
     * Every child builder sees the same element and writes into the same new object, in list
     * order.
     */
    private void buildObject(DataNode newNode, org.w3c.dom.Node item) {
        for (XmlDataNodeBuilder builder : builders) {
            builder.build(item, newNode);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality adds the child builder list to the base comparison.
        if (!super.equals(o)) return false;
        XmlObjectDataNodeBuilder that = (XmlObjectDataNodeBuilder) o;
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), builders);
    }

    @Override
    public String toString() {
        return "XmlObjectDataNodeBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", namespaceURI=" + namespaceURI +
                ", qualified=" + qualified +
                ", builders=" + builders +
                '}';
    }
}
