/*
 * Jackson mix-in for AndConditional and OrConditional that exposes their child conditions; each
 * child carries its own @conditionalType, so trees can nest.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;

import java.util.List;

public abstract class MultiConditionalMixin {

    @JsonProperty
    private List<Conditional> conditionals;

}
