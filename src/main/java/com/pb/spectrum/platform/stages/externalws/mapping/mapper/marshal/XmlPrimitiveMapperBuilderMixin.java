/*
 * Jackson mix-in exposing XmlPrimitiveMapperBuilder's XML settings (namespace URI, qualified flag
 * and attribute flag) plus its nested builder list as JSON properties.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

public abstract class XmlPrimitiveMapperBuilderMixin {

    @JsonProperty
    private String namespaceURI;
    
    @JsonProperty
    private boolean qualified;

    @JsonProperty
    private boolean attribute = false;

    @JsonProperty
    private List<MapperBuilder> builders;

}
