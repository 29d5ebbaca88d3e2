/*
 * Reads and writes Mapper trees as JSON through an injected Jackson ObjectMapper. Callers must
 * call setObjectMapper and then start before any marshal or unmarshal. start registers this
 * package's mix-ins, which supply type tags, property exposure and query handling without
 * annotating the model classes. The marshal methods write a Mapper to a character or byte stream,
 * the unmarshal methods read one back, and each IOException becomes an unchecked MapperException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.AndConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.IsNotNullConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.IsNullConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.OrConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlPrimitiveListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlPrimitiveMapperBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapperMarshaller {
    
    private final static Logger logger = LoggerFactory.getLogger(MapperMarshaller.class);
    
    /**
     * The caller's instance is stored as is, so the settings made in start also affect any other
     * code that uses the same ObjectMapper.
     */
    private ObjectMapper objectMapper;
    
    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    /**
     * Must run before the first marshal or unmarshal, because without it no type tags are written
     * or read. Jackson also caches serializers per type, so the mix-ins should be in place before
     * the mapper first handles these classes.
     */
    public void start() {
        // Pretty-prints the output with line breaks and indentation; reading does not depend on
        // it.
        objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
        // Each call makes Jackson treat the mix-in's annotations as if they were declared on the
        // target class, so the base types given type-tag mix-ins pass those tags on to every
        // subtype.
        objectMapper.addMixIn(Mapper.class, MapperMixin.class);
        objectMapper.addMixIn(DataMapMapperImpl.class, DataMapMapperImplMixin.class);
        objectMapper.addMixIn(JsonMapperImpl.class, JsonMapperImplMixin.class);
        objectMapper.addMixIn(XmlMapperImpl.class, XmlMapperImplMixin.class);
        objectMapper.addMixIn(MapperBuilder.class, MapperBuilderMixin.class);
        objectMapper.addMixIn(AbstractObjectMapperBuilder.class, AbstractObjectMapperBuilderMixin.class);
        objectMapper.addMixIn(AbstractPrimitiveMapperBuilder.class, AbstractValueMapperBuilderMixin.class);
        objectMapper.addMixIn(AbstractObjectListMapperBuilder.class, AbstractListMapperBuilderMixin.class);
        objectMapper.addMixIn(DataMapObjectMapperBuilder.class, DataMapObjectMapperBuilderMixin.class);
        objectMapper.addMixIn(XmlObjectListMapperBuilder.class, XmlObjectListMapperBuilderMixin.class);
        objectMapper.addMixIn(XmlObjectMapperBuilder.class, XmlObjectMapperBuilderMixin.class);
        objectMapper.addMixIn(XmlPrimitiveMapperBuilder.class, XmlPrimitiveMapperBuilderMixin.class);
        objectMapper.addMixIn(XmlPrimitiveListMapperBuilder.class, XmlPrimitiveListMapperBuilderMixin.class);
        objectMapper.addMixIn(Conditional.class, ConditionalMixin.class);
        // And and Or share one mix-in because both hold a list of child conditions; IsNull and
        // IsNotNull likewise share the query mix-in.
        objectMapper.addMixIn(AndConditional.class, MultiConditionalMixin.class);
        objectMapper.addMixIn(OrConditional.class, MultiConditionalMixin.class);
        objectMapper.addMixIn(IsNotNullConditional.class, ValueConditionalMixin.class);
        objectMapper.addMixIn(IsNullConditional.class, ValueConditionalMixin.class);
        logger.info("Started");
    }

    public void marshal(Mapper mapper, Writer writer) {
        try {
            objectMapper.writeValue(writer, mapper);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    public void marshal(Mapper mapper, OutputStream outputStream) {
        try {
            objectMapper.writeValue(outputStream, mapper);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    public Mapper unmarshal(Reader reader) {
        try {
            // Reading as Mapper.class lets the @mapperType property pick the concrete class, so
            // "xml" gives an XmlMapperImpl.
            return objectMapper.readValue(reader, Mapper.class);
        } catch (IOException e) {
            // Malformed JSON or an unknown type tag surfaces as an IOException subclass and is
            // rethrown unchecked, with the original kept as the cause.
            throw new MapperException(e);
        }
    }
    
    /**
     * Byte-stream counterpart of unmarshal(Reader); Jackson detects the encoding from the leading
     * bytes.
     */
    public Mapper unmarshal(InputStream inputStream) {
        try {
            return objectMapper.readValue(inputStream, Mapper.class);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

}
