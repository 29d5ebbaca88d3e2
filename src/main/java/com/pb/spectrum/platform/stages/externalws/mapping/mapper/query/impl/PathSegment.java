package com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.io.Serializable;

/**
 * Interface that defines handling for path segments. Multiple implementations can be created to handle different cases but are not intended for external use.
 */
public interface PathSegment extends Serializable {

    /**
     * Method to delegate the find request.
     *
     * @param node The node to search.
     * @return The located {@link Node} if found.
     */
    Object find(Node node);
}
