package com.pb.spectrum.platform.stages.externalws.mapping.node.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * <code>DataNode</code> utility implementation with helper methods for construction.
 *
 */
public class DataNodeImpl implements DataNode<Map<String, Object>> {

    /**
     * Holds the tree's top node, not the immediate parent.
     */
    private Node<Map<String, Object>> ownerNode;
    /**
     * Keeps insertion order for iteration and toString. Map equality ignores that order.
     */
    private final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();

    /**
     * Default constructor, creates a new <code>DataNode</code> instance with no parent reference. A self-reference is set in this case.
     */
    public DataNodeImpl() {
        this(null);
    }

    /**
     * Constructor for a <code>DataNode</code> with an owner node (list or data node as the parent context).
     *
     * @param ownerNode The parent owner node.
     */
    public DataNodeImpl(Node ownerNode) {
        // A node with no owner owns itself. Otherwise it takes its owner's owner. So with top R,
        // R.putObject("a") and then a.putObject("b") both get R as owner.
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
    public Object get(String name) {
        return fields.get(name);
    }

    /**
     * {@inheritDoc}
     * A {@link DataNodeImpl} value gets the owner reference of this node.
     *
     * A null value removes the field.
     *
     */
    @Override
    public void put(String name, Object value) {
            // A field never holds null, so get returns null both for a missing field and for a
            // removed one.
            if (value != null) { // Clear a value if passed in a null instance. This is used to delete a field.
                // An inserted DataNodeImpl is re-pointed at this tree's top. Its own children and
                // any inserted list are not re-pointed.
                if (value instanceof DataNodeImpl) {
                    ((DataNodeImpl) value).ownerNode = getOwnerNode();
                }
                fields.put(name, value);
            } else {
                fields.remove(name);
            }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataNode<Map<String, Object>> putObject(String fieldName) {
        DataNode<Map<String, Object>> dataNode = new DataNodeImpl(ownerNode);
        put(fieldName, dataNode);
        return dataNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ListNode<Map<String, Object>> putList(String fieldName) {
        ListNode<Map<String, Object>> listNode = new ListNodeImpl(ownerNode);
        put(fieldName, listNode);
        return listNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Node<Map<String, Object>> getOwnerNode() {
        return ownerNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataNodeImpl dataNode = (DataNodeImpl) o;
        // Only field contents count. Equal contents in different trees are equal.
        return Objects.equals(fields, dataNode.fields);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Depends on mutable fields. Changing a node after adding it to a hash collection breaks
        // lookup.
        return Objects.hash(fields);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "DataNodeImpl{" +
                "fields=" + fields +
                '}';
    }
}
