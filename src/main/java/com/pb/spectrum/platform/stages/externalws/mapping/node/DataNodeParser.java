package com.pb.spectrum.platform.stages.externalws.mapping.node;

import java.io.Serializable;

/**
 * Represents a parser that reads in and builds a {@link DataNode} tree. The implementations retain the {@link MappingType} that was used to identify it.
 * @param <M> The raw read type.
 */
public interface DataNodeParser<M> extends NodeParser, Serializable {

    /**
     * Parses in the data and returns the <code>DataNode</code>.
     *
     * @param data Raw data to parse.
     * @return The constructed tree.
     */
    Node parse(M data);

    /**
     * Marshals out a data node into a specific datatype.
     * @param dataNode The data node to marshal.
     * @return The marshaled node.
     */
     String marshal(M dataNode);

}
