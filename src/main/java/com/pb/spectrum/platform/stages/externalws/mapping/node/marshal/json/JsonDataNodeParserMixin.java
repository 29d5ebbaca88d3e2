package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilder;

import java.util.List;

public abstract class JsonDataNodeParserMixin {

    @JsonProperty
    private List<JsonDataNodeBuilder> builders;

    /**
     * The cached ObjectMapper is never written; the parser makes a new one when needed.
     */
    @JsonIgnore
    private ObjectMapper objectMapper;

}
