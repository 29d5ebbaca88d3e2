/*
 * Jackson mix-in that marks the private builders field, so a saved JSON object builder keeps its
 * child builders.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilder;

import java.util.List;

public abstract class JsonObjectDataNodeBuilderMixin {

    @JsonProperty
    private List<JsonDataNodeBuilder> builders;

}
