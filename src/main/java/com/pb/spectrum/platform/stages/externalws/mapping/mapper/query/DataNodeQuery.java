package com.pb.spectrum.platform.stages.externalws.mapping.mapper.query;

import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.io.Serializable;

/**
 * Interface for all data node query implementations.
 */
public interface DataNodeQuery extends Serializable {

	/**
	 * The path used to locate a data node.
	 *
	 * @return The query path for a {@link DataNodeQuery}.
	 */
	String getPath();

	/**
	 * Find a <code>Node</code> using the path stored within a {@link DataNodeQuery}, starting at the given node.
	 *
	 * @param rootNode
	 * 		Root node of a {@link DataNode} tree.
	 * @return The located {@link Node} if found, otherwise <code>null</code>.
	 */
	Object query(Node rootNode);
}
