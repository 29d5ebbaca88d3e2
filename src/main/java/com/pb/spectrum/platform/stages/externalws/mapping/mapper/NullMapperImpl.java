/*
 * Mapper of type "none" that ignores its source and any target and returns an empty immutable list
 * from both map overloads, so callers can treat a no-op mapping like any other.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.Collections;
import java.util.List;

public class NullMapperImpl implements Mapper {

    public static final String TYPE = "none";
    /**
     * Not assigned in this class; getBuilders returns it as it stands.
     */
    private List<MapperBuilder> builders;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public Object map(Node source) throws MapperException {
        return Collections.emptyList();
    }

    @Override
    public Object map(Node source, Object targetNode) throws MapperException {
        return Collections.emptyList();
    }

    @Override
    public List<MapperBuilder> getBuilders() {
        return builders;
    }
}
