/*
 * Copies nested objects out of a DataMap into the target node by running its child builders
 * against each object. Given a DataMap source, it reads its own field, adds an object under that
 * name to the parent DataNode and fills it. Given a List source, as when
 * DataMapObjectListDataNodeBuilder passes the field's list, it adds one object to the ListNode per
 * element and does not use its field name. The node argument must therefore be a DataNode in the
 * first case and a ListNode in the second, or the cast fails.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

/**
 * Builds a single {@link Object} from a DataMap.
 */
public class DataMapObjectDataNodeBuilder extends DataMapDataNodeBuilder<Node, Object> {

    private List<DataMapDataNodeBuilder> builders;

    public DataMapObjectDataNodeBuilder() {
    }

    @Override
    public List<DataMapDataNodeBuilder> getBuilders() {
        return builders;
    }

    public DataMapObjectDataNodeBuilder(String fieldName,
                                    List<DataMapDataNodeBuilder> builders) {
        super(fieldName, MappingType.Object);
        this.builders = builders;
    }

    @Override
    public void build(Object source, Node node) {
        assert fieldName != null : "fieldName cannot be null";
        assert builders != null : "builders cannot be null";
        assert node != null : "node cannot be null";
        // These asserts only run when assertions are enabled; without them a null builders list or
        // node fails later with a NullPointerException.
        assert source != null : "source cannot be null";

        if (source instanceof DataMap) {
            DataMap dataMap = (DataMap) source;

            // get the field by fieldNode name
            Object fieldValue = dataMap.get(fieldName);
            // A missing or null field leaves the parent without this object rather than adding an
            // empty one.
            if (fieldValue == null) {
                return;
            }

            if (!(fieldValue instanceof DataMap)) {
                throw new DataMapDataNodeBuilderException("Expecting DataMap to be found, but found "
                        + fieldValue.getClass());
            }

            DataNode newNode = ((DataNode)node).putObject(fieldName);
            buildObject(newNode, (DataMap)fieldValue);

        } else if (source instanceof List) {
            List list = (List) source;

            // An empty list adds nothing, and element order is kept. A non-DataMap element throws
            // after the objects for earlier elements were already added.
            list.forEach(entry -> {
                if (!(entry instanceof DataMap)) {
                    throw new DataMapDataNodeBuilderException("Expecting DataMaps in list but found: "
                            + entry.getClass());
                }

                // add a new object to the list node
                DataNode newNode = ((ListNode)node).addObject();
                buildObject(newNode, (DataMap)entry);

            });
        } else {
            throw new DataMapDataNodeBuilderException("Expecting source of type list or object, but found: "
                    + source.getClass());
        }

    }

    private void buildObject(Node node, DataMap dataMap) {
        builders.forEach(builder -> builder.build(dataMap, node));
    }

    /**
     * Equality and hash use only the child builders; the field name and type are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataMapObjectDataNodeBuilder that = (DataMapObjectDataNodeBuilder) o;
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(builders);
    }

    @Override
    public String toString() {
        return "DataMapObjectDataNodeBuilder{" +
                "builders=" + builders +
                ", fieldName=" + fieldName +
                ", type=" + type +
                '}';
    }
}
