/*
 * Holds a list of field builders and runs them in order against one source node. Each builder
 * writes its fields into a fresh JSON object, and that object is the result. Only the
 * single-argument map produces output; the two-argument form refuses the call.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

public class JsonMapperImpl implements Mapper<JsonNode> {
    public static final String TYPE = "json";

    /**
     * Transient, so any serialization that skips the field leaves it null, and map recreates it
     * before use.
     */
    private transient ObjectMapper objectMapper = new ObjectMapper();
    private List<? extends MapperBuilder> builders;

    public JsonMapperImpl() {
    }

    public JsonMapperImpl(List<? extends MapperBuilder> builders) {
        this.builders = builders;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public JsonNode map(Node source) throws MapperException {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }

        // A new root object on every call means no output is shared between calls. All builders
        // add to this same root, so a builder that writes a field name already written by an
        // earlier one may replace that value.
        JsonNode node = objectMapper.createObjectNode();
        builders.forEach(builder -> builder.build(source, node));
        return node;
    }

    @Override
    public JsonNode map(Node source, JsonNode target) throws MapperException {
        // Filling a target supplied by the caller is not offered for JSON; callers use map(Node)
        // instead.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public List<? extends MapperBuilder> getBuilders() {
        return builders;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsonMapperImpl that = (JsonMapperImpl) o;
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(builders);
    }

    @Override
    public String toString() {
        return "JsonMapperImpl{" +
                "builders=" + builders +
                '}';
    }
}
