package com.pb.spectrum.platform.stages.externalws.mapping.node;

/**
 * Base node type to represent a current positioned data node, used for traversing a tree path.
 * @param <M> The node type.
 */
public interface Node<M> {

    /**
     * Gets the owning node up the tree.
     * @return The owner node.
     */
    Node getOwnerNode();
}
