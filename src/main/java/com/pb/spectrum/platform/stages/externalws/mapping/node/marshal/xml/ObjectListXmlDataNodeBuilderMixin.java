/*
 * Jackson mix-in that marks the builders and wrapped fields of the XML object list builder for
 * saving and loading.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilder;

import java.util.List;

public abstract class ObjectListXmlDataNodeBuilderMixin {

    @JsonProperty
    private List<XmlDataNodeBuilder> builders;

    @JsonProperty
    private boolean wrapped;

}
