package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import javax.xml.transform.TransformerFactory;

public abstract class XmlAnyDataNodeBuilderMixin {

    @JsonIgnore
    private TransformerFactory transformerFactory;

    /**
     * Always null: the element is kept as XML text, with no child builders.
     */
    @JsonIgnore
    abstract List<?> getBuilders();

}
