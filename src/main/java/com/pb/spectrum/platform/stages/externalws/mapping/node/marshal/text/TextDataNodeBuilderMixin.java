package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.text;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public abstract class TextDataNodeBuilderMixin {

    /**
     * Always null for the text builder, so it is not written.
     */
    @JsonIgnore
    abstract List<?> getBuilders();

}
