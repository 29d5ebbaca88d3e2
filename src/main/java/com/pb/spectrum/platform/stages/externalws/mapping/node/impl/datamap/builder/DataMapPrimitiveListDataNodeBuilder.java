/*
 * Copies a list of scalar values from a DataMap into the target node, and accepts a single value
 * as a one-element list.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link DataNode} from a {@link DataMap}, taking a list of primitive values.
 */
public class DataMapPrimitiveListDataNodeBuilder extends DataMapDataNodeBuilder<DataNode, DataMap> {

    public DataMapPrimitiveListDataNodeBuilder() {
    }

    @Override
    public List<DataMapDataNodeBuilder> getBuilders() {
        // A primitive list has no child builders.
        return null;
    }

    public DataMapPrimitiveListDataNodeBuilder(String fieldName, MappingType type) {
        super(fieldName, type);

    }

    @Override
    public void build(DataMap source, DataNode node) {
        assert fieldName != null : "fieldName cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";


        Object value = source.get(fieldName);
        // A missing or null field adds nothing.
        if (value == null) {
            return;
        }

        // it might be a single value, turn it into list

        if (value instanceof List) {
            List entries = (List) value;
            // Only the first element is checked, so an empty list passes and is put as an empty
            // list, while a list whose first element is a DataMap throws.
            if (entries.size() > 0 && entries.get(0) instanceof DataMap) {
                throw new DataMapDataNodeBuilderException("Lists of DataMaps not allowed to be treated as list of primitives");
            }

            node.put(fieldName, entries);
        } else {
            // Example: a value of 42 becomes the list [42] under the same field name, so this
            // builder always puts a list.
            List newList = new ArrayList<>();
            newList.add(value);
            node.put(fieldName, newList);
        }
    }

    @Override
    public String toString() {
        return "DataMapPrimitiveListDataNodeBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                '}';
    }
}
