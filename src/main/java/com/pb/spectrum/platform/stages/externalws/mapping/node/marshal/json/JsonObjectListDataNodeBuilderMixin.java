/*
 * Jackson mix-in that marks the private builders field, so a saved JSON object list builder keeps
 * its object entry builders.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonObjectDataNodeBuilder;

import java.util.List;

public abstract class JsonObjectListDataNodeBuilderMixin {

    @JsonProperty
    private List<JsonObjectDataNodeBuilder> builders;

}
