/*
 * Copies a single scalar value from the source map into the target node under the same field name.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;

import java.util.List;
import java.util.Map;

/**
 * Builds a data node from a {@link DataMap} using a primitive field.
 */
public class DataMapPrimitiveDataNodeBuilder extends DataMapDataNodeBuilder<DataNode, Map> {

    public DataMapPrimitiveDataNodeBuilder() {
    }

    @Override
    public List<DataMapDataNodeBuilder> getBuilders() {
        return null;
    }

    public DataMapPrimitiveDataNodeBuilder(String fieldName, MappingType type) {
        super(fieldName, type);
    }

    @Override
    public void build(Map source, DataNode node) {
        assert fieldName != null : "fieldName cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";


        Object value = source.get(fieldName);
        // A missing or null value is skipped, so the node gets no entry rather than a null one.
        if (value == null) {
            return;
        }

        // A List value throws, since the factory gives list-valued fields to the list builders.
        // Any other non-null value, a nested map included, is put as-is without checking it
        // against the mapping type.
        if (value instanceof List) {
            throw new DataMapDataNodeBuilderException("Lists of values not allowed in this node");
        }

        node.put(fieldName, value);
    }


    @Override
    public String toString() {
        return "DataMapPrimitiveDataNodeBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                '}';
    }
}
