/*
 * Jackson mix-in that MapperMarshaller.start attaches to JsonMapperImpl. Its builder list is read
 * and written as JSON, while its ObjectMapper is ignored, so it is neither serialized nor expected
 * in input.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

public abstract class JsonMapperImplMixin {

    @JsonIgnore
    private ObjectMapper objectMapper;
    
    @JsonProperty
    private List<MapperBuilder<JsonNode>> builders;

}
