/*
 * Reads a list-valued field from a DataMap, creates a list under the same name in the target
 * DataNode, and hands the whole list plus that ListNode to each child builder. With builders from
 * the factory, the only child is a DataMapObjectDataNodeBuilder, which adds one object per list
 * element. The source must be a DataMap; any other source, or a field value that is not a List,
 * throws DataMapDataNodeBuilderException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;

import java.util.List;
import java.util.Objects;

/**
 * Builds a {@link DataNode} from a {@link DataMap}.
 */
public class DataMapObjectListDataNodeBuilder extends DataMapDataNodeBuilder<DataNode, Object> {

    private List<DataMapDataNodeBuilder> builders;

    public DataMapObjectListDataNodeBuilder() {
    }

    @Override
    public List<DataMapDataNodeBuilder> getBuilders() {
        return builders;
    }

    public DataMapObjectListDataNodeBuilder(String fieldName, MappingType type,
                                            List<DataMapDataNodeBuilder> builders) {
        super(fieldName, type);
        // The assert rejects a null list early only when assertions are enabled; the no-arg
        // constructor leaves builders null.
        assert builders != null : "builders cannot be null";
        this.builders = builders;

    }

    @Override
    public void build(Object source, DataNode node) {
        assert fieldName != null : "fieldName cannot be null";
        assert builders != null : "builder cannot be null";
        assert node != null : "node cannot be null";
        assert source != null : "source cannot be null";

        // must be a data map
        if (source instanceof DataMap) {
            DataMap dataMap = (DataMap) source;

            // get the field by fieldNode name
            Object fieldValue = dataMap.get(fieldName);
            // A missing or null field adds no list at all, whereas an empty list still creates an
            // empty ListNode.
            if (fieldValue == null) {
                return;
            }

            // field value must be a list
            if (!(fieldValue instanceof List)) {
                throw new DataMapDataNodeBuilderException("Expected list field, but found field of type "
                        + fieldValue.getClass().getName());
            }

            // The list node is created before the children run, so every child adds into this same
            // ListNode.
            ListNode listNode = node.putList(fieldName);
            builders.forEach(builder -> builder.build(fieldValue, listNode));

        } else {
            throw new DataMapDataNodeBuilderException("Unable to use value other than DataMap when reading a list");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataMapObjectListDataNodeBuilder that = (DataMapObjectListDataNodeBuilder) o;
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(builders);
    }

    @Override
    public String toString() {
        return "DataMapObjectListDataNodeBuilder{" +
                "builders=" + builders +
                ", fieldName=" + fieldName +
                ", type=" + type +
                '}';
    }
}
