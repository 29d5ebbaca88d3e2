package com.pb.spectrum.platform.stages.externalws.mapping.mapper;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

/**
 * Decides whether a builder runs for a given source node.
 */
@JsonTypeName
public abstract class Conditional {

    /**
     *  Evaluate the conditional using the source as context.
     *
     * @param source
     * @return The evaluation
     */
    public abstract boolean canBuild(Node source);
}
