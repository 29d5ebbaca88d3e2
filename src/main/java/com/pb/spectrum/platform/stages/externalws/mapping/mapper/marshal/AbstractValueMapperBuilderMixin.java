/*
 * Jackson mix-in that MapperMarshaller.start attaches to AbstractPrimitiveMapperBuilder, exposing
 * its condition and default-value settings as JSON properties.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;

@JsonTypeName
@JsonInclude(Include.NON_NULL)
public abstract class AbstractValueMapperBuilderMixin {

    @JsonProperty
    private Conditional conditional;
    
    /**
     * A primitive boolean is never null, so this flag is always written, even when a null
     * defaultValue is dropped.
     */
    @JsonProperty
    protected boolean hasDefault;
    
    @JsonProperty
    private String defaultValue;

}
