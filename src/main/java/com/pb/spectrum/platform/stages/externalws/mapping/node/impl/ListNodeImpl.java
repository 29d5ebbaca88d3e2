package com.pb.spectrum.platform.stages.externalws.mapping.node.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.ArrayList;
import java.util.Map;

/**
 * List implementation for managing an array structure under a parent {@link Node} tree. The array will contain child {@link DataNodeImpl} structures.
 *
 */
public class ListNodeImpl extends ArrayList<DataNode> implements ListNode<Map<String, Object>> {


    private Node<Map<String, Object>> ownerNode;

    public ListNodeImpl() {
        this(null);
    }

    /**
     * Follows the DataNodeImpl owner rule: with no owner, the list owns itself; otherwise it
     * stores its owner's owner, the tree's top node.
     */
    public ListNodeImpl(Node ownerNode) {
        if (ownerNode == null) {
            this.ownerNode = this;
        } else {
            this.ownerNode = ownerNode.getOwnerNode();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node getOwnerNode() {
        return ownerNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataNode<Map<String, Object>> addObject() {
        // New entries get the tree's top as owner. Entries added directly with add keep whatever
        // owner they already had.
        DataNodeImpl dataNode = new DataNodeImpl(ownerNode);
        add(dataNode);
        return dataNode;
    }
}
