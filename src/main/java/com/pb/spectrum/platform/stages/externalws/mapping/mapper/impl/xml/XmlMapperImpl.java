/*
 * Turns a source node tree into a DOM by running each builder, in list order, against a document
 * node. The first map method creates a fresh namespace-aware document, and the second writes into
 * the node of a given DOMSource.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * DOM based implementation of {@link com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper}
 *
 */
public class XmlMapperImpl implements Mapper<DOMSource> {
    public static final String TYPE = "xml";

    private List<? extends MapperBuilder> builders;

    public XmlMapperImpl() {
    }

    public XmlMapperImpl(List<? extends MapperBuilder> builders) {
        this.builders = builders;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public DOMSource map(Node source) throws MapperException {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Builders such as the object list builder create elements with createElementNS, so
            // the document is made namespace aware.
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document node = documentBuilder.newDocument();
            builders.forEach(builder -> {
                builder.build(source, node);
            });
            return new DOMSource(node);
        } catch (ParserConfigurationException e) {
            // A parser factory that cannot be configured is reported to callers as a
            // MapperException.
            throw new MapperException(e);
        }
    }

    @Override
    public DOMSource map(Node source, DOMSource target) throws MapperException {
        // Builders append into the target's existing node, so repeated calls add content to the
        // same tree, and the returned DOMSource wraps that same node.
        org.w3c.dom.Node node = target.getNode();
        // When no builders were set, as after the no-argument constructor, the target node is
        // returned unchanged.
        if (builders != null) {
            builders.forEach(builder -> {
                builder.build(source, node);
            });
        }
        return new DOMSource(node);
    }

    @Override
    public List<? extends MapperBuilder> getBuilders() {
        return builders;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        XmlMapperImpl xmlMapper = (XmlMapperImpl) o;
        return Objects.equals(builders, xmlMapper.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(builders);
    }

    @Override
    public String toString() {
        return "XmlMapperImpl{" +
                "builders=" + builders +
                '}';
    }
}
