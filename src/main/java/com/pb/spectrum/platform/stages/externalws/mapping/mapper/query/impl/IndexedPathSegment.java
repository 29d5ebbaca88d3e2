package com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;

/**
 * Represents a segment of a richer path that includes a reference to a list field and a positional index. The path referenced like <i>PhoneNumber.List[0]</i> or <i>List[1]</i> will resolve like that. The base field name and index are represented in this instance.
 */
public class IndexedPathSegment implements PathSegment {

    private final String segment;
    private final int index;

    public IndexedPathSegment(String segment, int index) {
        this.segment = segment;
        this.index = index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object find(Node node) {
        // A node that is not a DataNode is treated as the list itself, so the segment name is
        // ignored. This applies to a ListNode, for example.
        Object value = node;
        if (node instanceof DataNode) {
            value = ((DataNode) node).get(segment);
            if (value == null) {
                return null;
            }

            if (!(value instanceof List)) {
                throw new MapperException("Indexed path segment only allowed for list nodes: " + segment);
            }
        }
        List listValue = (List) value;
        // A negative or out-of-range index gives null rather than an exception. For example,
        // "List[3]" on a two-item list gives null.
        if (index >= 0 && index < listValue.size()) {
            return listValue.get(index);
        }
        return null;
    }
}
