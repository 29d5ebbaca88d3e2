/*
 * Jackson mix-in that MapperMarshaller.start attaches to AbstractObjectListMapperBuilder. It
 * exposes that class's private child builder list and condition as JSON properties, and null
 * values are left out of the output.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

@JsonTypeName
@JsonInclude(Include.NON_NULL)
public abstract class AbstractListMapperBuilderMixin {

    @JsonProperty
    private List<MapperBuilder> builders;
    
    @JsonProperty
    private Conditional conditional;

}
