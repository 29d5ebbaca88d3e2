package com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.DataNodeQuery;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Implementation of the {@link DataNodeQuery}. This implementation supports limited path references to a {@link DataNode} record. Relative paths, except root references, are not supported. In addition to normal field based path references, queries can locate list items using a reference notation. Add a suffix to a field name containing the list name and index, for example <i>PhoneList[0]</i> will return
 * the first item of the <i>PhoneList</i> node. Querying will yield a dynamic object reference directly to the node being found.
 */
public class DataNodeQueryImpl implements DataNodeQuery {

    /**
     * Paths are split on this separator. A leading separator makes the path start at the tree's
     * top node instead of the given node.
     */
    private static final String DELIMITER = "/";

    private String path;
    private boolean rootRelative;
    private List<PathSegment> segments;

    /**
     * Constructor receives a valid reference path and tokenizes it, constructing the segments using the {@link PathSegmentFactory}, for runtime use.
     *
     * @param path The reference path.
     */
    public DataNodeQueryImpl(String path) {
        if (path == null) {
            throw new IllegalArgumentException("path cannot be null");
        }
        this.path = path;
        // String.split drops trailing empty strings, so "/" yields no parts at all. "/a/b" yields
        // "", "a" and "b"; the empty first part is filtered out below.
        List<String> parts = Arrays.asList(path.split(DELIMITER));
        // Root-relative paths change only the starting node; they produce the same segments as the
        // non-root form.
        rootRelative = path.startsWith(DELIMITER);
        PathSegmentFactory factory = PathSegmentFactory.instance();
        segments = parts.stream()
                .filter(segment -> !segment.isEmpty()) //in case of root query path (/), don't create a segment
                .map(factory::create)
                .collect(Collectors.toList());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPath() {
        return path;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object query(Node rootNode) {
        Object currentNode = getRootNode(rootNode);

        // An empty path or "/" yields no segments and returns the starting node itself.
        if (segments.size() == 0 || DELIMITER.equals(path)) { //Root levels if segments are empty, or root path is "/", use the root node
            return currentNode;
        }

        // Counts the segments still to run, so the loop can tell the last segment from the ones
        // before it.
        int index = segments.size();
        for (PathSegment pathSegment : segments) {

            if (currentNode == null) {
                return null;
            }
            if (!(currentNode instanceof Node)) {
                return null;
            }

            currentNode = pathSegment.find((Node) currentNode);

            if (currentNode == null) {
                return null;
            }

            // Only the final segment may resolve to a plain value. Any earlier result must be a
            // Node for the next segment to search, so a non-Node here rejects the path with an
            // exception.
            if (--index > 0) {
                //Verify that we're still on a node level
                if (!(currentNode instanceof Node)) {
                    throw new IllegalArgumentException("Invalid query path: " + path);
                }
            }

        }
        return currentNode;
    }

    /**
     * Root node determination router. Root-relative paths start at the owner node of the given node.
     *
     * @param rootNode The node to start at.
     * @return The root starting node.
     */
    private Node getRootNode(Node rootNode) {
        // Queries a null rootNode here fails with a NullPointerException. Owners point at the
        // tree's top node, so "/x" looks up x from the top.
        if (rootRelative) {
            return rootNode.getOwnerNode();
        }

        return rootNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataNodeQueryImpl that = (DataNodeQueryImpl) o;
        // Segments are derived from the path, so path alone defines equality and hash.
        return Objects.equals(path, that.path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "DataNodeQueryImpl{" +
                "path='" + path + '\'' +
                '}';
    }
}
