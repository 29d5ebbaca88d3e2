package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilder;

import java.util.List;

import javax.xml.transform.TransformerFactory;

public abstract class XmlDataNodeParserMixin {

    @JsonProperty
    private List<XmlDataNodeBuilder> builders;

    /**
     * The cached factory is never written; marshal makes a new one when needed.
     */
    @JsonIgnore
    private TransformerFactory transformerFactory;

}
