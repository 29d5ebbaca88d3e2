package com.pb.spectrum.platform.stages.externalws.mapping.node;

import java.util.List;

/**
 * <code>ListNode</code> represents an array or node list structure under a <i>Node</i> parent tree. {@link NodeParser} implementations will produce trees of {@link DataNode} and <code>ListNode</code> as field mappings allow.
 *
 * @param <M> The current node typing.
 */
public interface ListNode<M> extends List<DataNode>, Node<M> {

    /**
     * Creates a new dynamic <code>DataNode</code> object reference to the list set.
     *
     * @return A new <code>DataNode</code> type reference.
     */
    DataNode<M> addObject();

}
