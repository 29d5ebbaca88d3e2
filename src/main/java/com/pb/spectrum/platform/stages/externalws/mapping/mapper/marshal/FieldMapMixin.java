/*
 * Jackson mix-in exposing the private fieldName and exposed fields of its target as JSON
 * properties.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class FieldMapMixin {
    
    @JsonProperty
    private String fieldName;
    
    @JsonProperty
    private boolean exposed;

}
