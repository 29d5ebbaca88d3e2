/*
 * Jackson mix-in that MapperMarshaller.start attaches to AbstractObjectMapperBuilder, exposing its
 * named child builders and its condition as JSON properties and omitting nulls.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.LinkedHashMap;

@JsonTypeName
@JsonInclude(Include.NON_NULL)
public abstract class AbstractObjectMapperBuilderMixin {

    /**
     * A LinkedHashMap keeps the child builders in insertion order, so they are written out in the
     * order they were added.
     */
    @JsonProperty
    private LinkedHashMap<String, MapperBuilder> builders = new LinkedHashMap<String, MapperBuilder>();

    @JsonProperty
    private Conditional conditional;
    
}
