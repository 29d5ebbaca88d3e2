/*
 * Resolves a single plain field name in a query path. On a data node it returns the value stored
 * under that name; on a list node it builds a new list by resolving the same name on each entry.
 * Names containing characters such as brackets, braces or quotes are rejected when the segment is
 * built.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.ListNodeImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a path segment of a named field reference by itself.
 */
public class NamedPathSegment implements PathSegment {

    private String segment;

    public NamedPathSegment(String segment) {
        if (containsIllegals(segment)) {
            throw new MapperException("segment contains invalid characters: " + segment);
        }
        this.segment = segment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object find(Node node) {
        if (node instanceof DataNode) {
            return ((DataNode) node).get(segment);
        }
        if (node instanceof ListNode) {
            ListNode newList = new ListNodeImpl();
            ListNode response = (ListNode) node;
            for (Object entry : response) {
                // Each entry is resolved recursively as a data node. A missing field adds null, so
                // the new list keeps the source list's size and order.
                newList.add(find((Node) entry)); //Adds the field value of each list entry
            }
            return newList;
        }
        // Any other node type resolves to null, which the query loop treats as not found.
        return null;
    }

    private boolean containsIllegals(String toExamine) {
        Pattern pattern = Pattern.compile("[~#@*+%{}<>\\[\\]|\"\\^]");
        Matcher matcher = pattern.matcher(toExamine);
        return matcher.find();
    }
}
