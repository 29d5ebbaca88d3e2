/*
 * Jackson mix-in that marks the private builders field, so a saved DataMap object list builder
 * keeps its entry builders.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.datamap;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapDataNodeBuilder;

import java.util.List;

public abstract class DataMapObjectListDataNodeBuilderMixin {

    @JsonProperty
    private List<DataMapDataNodeBuilder> builders;

}
