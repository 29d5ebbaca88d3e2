/*
 * Builds XML mappers by delegating to one XmlMapperBuilderFactory held per instance. A root
 * element becomes a mapper with exactly one builder, while a named type comes back as a bare
 * builder for callers to compose.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.Collections;

import javax.xml.transform.dom.DOMSource;

import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.w3c.dom.Node;

public class XmlMapperFactoryImpl implements XmlMapperFactory {

    private XmlMapperBuilderFactory builderFactory = new XmlMapperBuilderFactory();

    @Override
    public Mapper<DOMSource> create(XmlSchemaElement rootElement) {
        @SuppressWarnings("unchecked")
        MapperBuilder<Node> rootBuilder = builderFactory.create(rootElement);
        // The root builder writes the whole document, so the mapper's builder list holds just that
        // one entry.
        return new XmlMapperImpl(Collections.singletonList(rootBuilder));
    }

    @Override
    public MapperBuilder create(XmlSchemaType schemaType, String name) {
        return builderFactory.create(schemaType, name);
    }
}
