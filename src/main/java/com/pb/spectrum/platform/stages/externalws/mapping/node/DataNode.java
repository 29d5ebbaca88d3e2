package com.pb.spectrum.platform.stages.externalws.mapping.node;

/**
 * <code>DataNode</code> manages a list of fields, including values, fields or other lists. It is a simplistic JSON representation. Each {@link NodeParser} implementation needs to be able to read and construct a <code>DataNode</code> tree for you to work with.
 *
 * @param <M> The data that this node represents.
 */
public interface DataNode<M> extends Node<M> {

    /**
     * Define-lookup a value.
     *
     * @param key The key to lookup.
     * @return The object object value, if any.
     */
    Object get(String key);

    /**
     * Define-set a value to the field map.
     *
     * @param key   The key to lookup.
     * @param value The value to set to the field map.
     */
    void put(String key, Object value);

    /**
     * Puts a child {@link DataNode} to the key lookup.
     *
     * @param key The key to bind.
     * @return A new child {@link DataNode}.
     */
    DataNode<M> putObject(String key);

    /**
     * Puts a child {@link ListNode} to the key lookup.
     *
     * @param key The key to bind to.
     * @return A child {@link ListNode}.
     */
    ListNode<M> putList(String key);

    /**
     * {@inheritDoc}
     */
    @Override
    Node<M> getOwnerNode();
}
