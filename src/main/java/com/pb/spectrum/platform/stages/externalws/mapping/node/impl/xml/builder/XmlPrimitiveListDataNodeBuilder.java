/*
 * Reads a repeated scalar field from a DOM node into a DataNode as a list, converting each entry's
 * single text child with the Converter. Without nested builders the values form one plain list,
 * taken from the matched elements themselves or, when wrapped, from the entries named entryName
 * inside one wrapper element. With nested builders each element found by name becomes an object in
 * a list node, holding its own value under the field name plus what the nested builders add; that
 * path ignores wrapped and entryName.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert.Converter;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

/**
 * Builds a list of primitives from XML data.
 */
public class XmlPrimitiveListDataNodeBuilder extends XmlDataNodeBuilder<Node, org.w3c.dom.Node> {

    private Converter converter;
    private List<XmlDataNodeBuilder> builders;
    /**
     * Name of the entry elements inside the wrapper; used in the lookup only when wrapped is true.
     */
    private String entryName;
    /**
     * True means one wrapper element holds the entries; false means each matched element is itself
     * an entry.
     */
    private boolean wrapped = false;

    @SuppressWarnings("unused")
    public XmlPrimitiveListDataNodeBuilder() {
    }

    @Override
    public List<XmlDataNodeBuilder> getBuilders() {
        return builders;
    }

    /**
     * Constructor
     *
     * @param namespaceURI XML namespace URI
     * @param fieldName field name
     * @param type mapping type
     * @param converter value converter
     * @param qualified qualified?
     * @param entryName entry name
     * @param wrapped whether the entries are wrapped in a field element
     * @param builders field builders
     * @param fieldMap field map
     */
    XmlPrimitiveListDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, Converter converter,
        boolean qualified, String entryName, boolean wrapped, List<XmlDataNodeBuilder> builders, FieldMap fieldMap) {
        super(namespaceURI, fieldName, type, qualified, fieldMap);
        assert converter != null : "converter cannot be null";
        this.converter = converter;
        this.builders = builders;
        this.entryName = entryName;
        this.wrapped = wrapped;
    }

    /**
     * Constructor
     *
     * @param namespaceURI XML namespace URI
     * @param fieldName field name
     * @param type mapping type
     * @param converter value converter
     * @param qualified qualified?
     * @param entryName entry name
     * @param builders field builders
     * @param wrapped whether the entries are wrapped in a field element
     */
    XmlPrimitiveListDataNodeBuilder(String namespaceURI, String fieldName, MappingType type, Converter converter,
        boolean qualified, String entryName, List<XmlDataNodeBuilder> builders, boolean wrapped) {
        // Same as the full constructor with a null field map; the builders and wrapped arguments
        // come in a different order here.
        this(namespaceURI, fieldName, type, converter, qualified, entryName, wrapped, builders, null);
    }

    @Override
    public void build(org.w3c.dom.Node source, Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";

        if (builders != null && builders.size() > 0) {
            DataNode dataNode = (DataNode) node;
            List<Element> elements = getElements(source, fieldName);
            // putList is reached even when no element matches, whereas the plain path stores null
            // in that case.
            ListNode childNodes = dataNode.putList(fieldName);
            for (Element element : elements) {
                Object value = getValue(element);

                DataNode childDataNode = childNodes.addObject();
                // Each object holds its own converted value under fieldName, e.g. entry text 7
                // with an integer converter gives 7, before the nested builders add their fields.
                childDataNode.put(fieldName, value);

                builders.forEach(builder -> builder.build(element, childDataNode));
            }
        } else {
            List<Object> values = getValues(source);
            ((DataNode) node).put(fieldName, values);
        }
    }

    /**
     * Returns null when the lookup finds nothing. Example, wrapped with entryName item: one
     * wrapper holding items with texts a and b gives [a, b] with a string converter, and two
     * wrappers throw. Unwrapped, the same lookup runs again on the source and each match is one
     * entry.
     */
    private List<Object> getValues(org.w3c.dom.Node element) {
        List<Element> nodes = getElements(element);
        if (nodes.size() == 0) {
            return null;
        }

        if (wrapped) {
            if (nodes.size() > 1) {
                throw new XmlDataNodeBuilderException("Expected 0 or 1 element named [" + fieldName + "] but found "
                    + nodes.size());
            }
            // The parameter is reused to point at the wrapper, so the entry lookup below searches
            // inside it.
            element = nodes.get(0);
        }

        List<Element> valueNodes = wrapped ?
            getElements(element, entryName) : getElements(element);

        return valueNodes.stream()
            .map(this::getValue)
            .collect(Collectors.toList());
    }

    /**
     * No children gives a null entry in the list; anything but a single text child throws. The
     * text reaches the converter untrimmed.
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
        XmlPrimitiveListDataNodeBuilder that = (XmlPrimitiveListDataNodeBuilder) o;
        // Equal only with the same converter, entry name, wrapped flag and builders, in list
        // order, after the superclass check.
        return Objects.equals(wrapped, that.wrapped)
            && Objects.equals(converter, that.converter)
            && Objects.equals(entryName, that.entryName)
            && Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), entryName, wrapped, builders);
    }

    @Override
    public String toString() {
        return "XmlPrimitiveListDataNodeBuilder{" +
            "fieldName=" + fieldName +
            ", type=" + type +
            ", namespaceURI=" + namespaceURI +
            ", converter=" + converter +
            ", qualified=" + qualified +
            ", entryName='" + entryName + '\'' +
            ", wrapped=" + wrapped +
            '}';
    }
}
