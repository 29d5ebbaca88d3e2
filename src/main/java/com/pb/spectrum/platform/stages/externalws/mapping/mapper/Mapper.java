package com.pb.spectrum.platform.stages.externalws.mapping.mapper;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.io.Serializable;
import java.util.List;

public interface Mapper<T> extends NodeMapper, Serializable {

     /**
      * Type tag of the mapper, e.g. "none" for NullMapperImpl.
      */
     String getType();

    /**
     * Map the source node to the mapped type.
     *
     * @param source
     * @return the mapped object
     * @throws MapperException
     */
     T map(Node source) throws MapperException;

     /**
      * Variant that maps the source into the given target node.
      */
     T map(Node source, T targetNode) throws MapperException;

    /**
     * Gets the builders that make the mapping.
     *
     * @return The builders.
     */
    List<? extends MapperBuilder> getBuilders();
}
