package com.pb.spectrum.platform.stages.externalws.mapping.mapper;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

/**
 * Common view of anything that exposes the builders it is made of.
 */
public interface NodeMapper {
    /**
     * Gets the builders that make the mapping.
     *
     * @return The builders.
     */
    List<? extends MapperBuilder> getBuilders();
}
