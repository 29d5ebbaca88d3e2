/*
 * Jackson mix-in that MapperMarshaller.start attaches to Mapper, the root of a stored document.
 * The @mapperType property selects the implementation on read and is written from the runtime
 * class on output, so a document starts like {"@mapperType":"json",...}, and "none" maps to
 * NullMapperImpl.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.NullMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlMapperImpl;

@JsonTypeInfo(include=As.PROPERTY,
              use=Id.NAME,
              property="@mapperType")
@JsonSubTypes({
        @Type(name="datamap", value=DataMapMapperImpl.class),
        @Type(name="json", value=JsonMapperImpl.class),
        @Type(name="xml", value=XmlMapperImpl.class),
        @Type(name="none", value=NullMapperImpl.class)
    })
public abstract class MapperMixin {

    // Ignored so that the value of getType is not written next to @mapperType and is not expected
    // on read.
    @SuppressWarnings("unused")
    @JsonIgnore
    abstract String getType();
    
}
