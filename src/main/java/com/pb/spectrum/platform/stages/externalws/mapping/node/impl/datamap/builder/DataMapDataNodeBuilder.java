package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

/**
 * Builds nodes from {@link DataMap}s.
 * @param <N> type of node
 * @param <T> Type of source object/record
 */
public abstract class DataMapDataNodeBuilder<N extends Node, T> extends DataNodeParserBuilder<N, T> {

    public DataMapDataNodeBuilder() {
    }

    /**
     * Passes null as the third superclass argument. fieldName and type are the inherited fields
     * that subclasses read in build and toString.
     */
    public DataMapDataNodeBuilder(String fieldName, MappingType type) {
        super(fieldName, type, null);
    }
}
