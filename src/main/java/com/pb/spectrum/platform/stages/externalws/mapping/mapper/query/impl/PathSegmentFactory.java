package com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

/**
 * Path segment instance builder factory.
 */
public class PathSegmentFactory {

    private static final String PARENT_SEGMENT = "..";
    private static final String ARRAY_DELIMITER_START = "[";
    private static final String ARRAY_DELIMITER_END = "]";

    /**
     * Stateless singleton shared by all queries.
     */
    private static final PathSegmentFactory instance = new PathSegmentFactory();

    private PathSegmentFactory() {}

    /**
     * Constructs the path segment with support for <i>../</i> reference (unsupported) and <i>[ ]</i> list references
     *
     * @param segment The segment string to create a segment instance for.
     * @return Creates and returns the correct segment instance.
     */
    public PathSegment create(String segment) {

        // Only a segment that is exactly ".." is refused. "." and names such as "a..b" become
        // named segments.
        if (segment.equals(PARENT_SEGMENT)) {
            throw new MapperException("Relative queries using '..' is not supported");
        }

        //If we have found a list type path, construct an index based segment
        if ((segment.endsWith(ARRAY_DELIMITER_END)) && segment.contains(ARRAY_DELIMITER_START)) {
            int indexStart = segment.indexOf(ARRAY_DELIMITER_START) + 1;
            if (indexStart < 0) {
                throw new MapperException("Invalid path segment: " + segment);
            }

            // The index text runs from the first "[" to the final "]". "a[1][2]" gives "1][2" and
            // fails to parse. "-1" parses, and the lookup then returns null.
            String indexStr = segment.substring(indexStart, segment.length() - 1);
            int index;
            try {
                index = Integer.parseInt(indexStr);
            } catch (NumberFormatException e) {
                throw new MapperException("Invalid index value: " + indexStr);
            }

            // The name can be empty, as with "[0]".
            String segmentName = segment.substring(0, indexStart - 1);

            return new IndexedPathSegment(segmentName, index);

        }

        //Otherwise construct a named field segment
        return new NamedPathSegment(segment);

    }

    public static PathSegmentFactory instance() {
        return instance;
    }
}
