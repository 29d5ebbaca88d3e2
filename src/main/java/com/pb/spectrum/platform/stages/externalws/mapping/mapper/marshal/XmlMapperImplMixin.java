/*
 * Jackson mix-in that exposes XmlMapperImpl's builder list as JSON; each builder carries its own
 * @builderType tag.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

import org.w3c.dom.Node;

public abstract class XmlMapperImplMixin {

    @JsonProperty
    private List<MapperBuilder<Node>> builders;
 
}
