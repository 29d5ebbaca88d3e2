package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.text;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.util.List;

public abstract class TextDataNodeParserMixin {

    /**
     * The parser's own field name, which getFieldName does not return.
     */
    @JsonProperty
    private String fieldName;

    /**
     * Read into the field, so the list replaces the one the constructor made rather than adding
     * to it.
     */
    @JsonProperty
    private List<DataNodeParserBuilder> builders;

}
