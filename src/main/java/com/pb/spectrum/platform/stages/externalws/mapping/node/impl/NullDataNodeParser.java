/*
 * Parser for the no-data mapping type: every parse returns one shared empty data node, and it has
 * no field builders.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.Collections;
import java.util.List;

/**
 *
 * Data parser that handles no data.
 *
 */
public class NullDataNodeParser implements DataNodeParser {

    /**
     * Built with no owner, so the node is its own owner and a root-relative query on it starts at
     * itself.
     */
    public static final Node EMPTY_NODE = new DataNodeImpl();

    private static final FieldMap fieldMap = new FieldMap(null,false);

    @Override
    public Node parse(Object data) {
        // The same instance is returned for every input, so fields put into it are seen by all
        // later parse results.
        return EMPTY_NODE;
    }

    @Override
    public String marshal(Object dataNode) {
        // Marshals through the value's own toString and returns null for a null input.
        return dataNode != null ? dataNode.toString() : null;
    }

    @Override
    public List<DataNodeParserBuilder> getBuilders() {
        return Collections.emptyList();
    }

    @Override
    public String getFieldName() {
        return "SPECTRUM_ROOT";
    }

    @Override
    public MappingType getType() {
        return MappingType.None;
    }

    @Override
    public FieldMap getFieldMap() {
        return fieldMap;
    }
}
