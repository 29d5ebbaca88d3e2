/*
 * Declares the two ways XML mapping is built: a complete mapper for a schema root element, or a
 * single builder for a named schema type.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import javax.xml.transform.dom.DOMSource;

import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaType;

public interface XmlMapperFactory {
    Mapper<DOMSource> create(XmlSchemaElement rootElement);
    MapperBuilder create(XmlSchemaType schemaType, String name);
}
