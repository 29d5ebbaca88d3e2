/*
 * Maps list-valued source data into lists of DataMaps and attaches them to a parent that is either
 * a DataMap or a List. handleListNode runs every child builder over each element of a source list,
 * and handleDataNode runs them over a single source node. Both collect the output in a
 * List<DataMap> that the builders append to. How that list is attached depends on the parent:
 * under fieldName for a DataMap, otherwise into the parent list.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds data map list of data nodes
 */
public class DataMapObjectListMapperBuilder extends AbstractObjectListMapperBuilder<Object> {

    /**
     * No-arg constructor
     */
    public DataMapObjectListMapperBuilder() {
    }

    /**
     * Complex field constructor.
     *
     * @param sourceListPath   an optional reference to the source node to apply query against.
     * @param fieldName        The target node fieldName; required.
     * @param builders         The mapper builders associated with the object field; required
     * @param conditional An optional mapper operation build condition.
     */
    public DataMapObjectListMapperBuilder(String sourceListPath, String fieldName, List<MapperBuilder> builders, Conditional conditional) {
        // The field is always built as not required.
        super(sourceListPath, fieldName, false, builders, conditional, null);
    }

    @Override
    protected void handleListNode(ListNode sourceFields, Object targetParentNode) {
        // A null parent skips the whole list, with no error.
        if (targetParentNode == null) {
            return;
        }
        List<DataMap> dataMaps;
        if (targetParentNode instanceof DataMap) {
            dataMaps = new ArrayList<>();
            DataMap dataMap = (DataMap) targetParentNode;
            // The empty list is stored before it is filled; the builders below then add to that
            // same list object.
            dataMap.put(this.fieldName, dataMaps);
        } else if (targetParentNode instanceof List) {
            // With a List parent the elements go straight into that list and no nested list is
            // made; for example, two source elements and one builder mean two build calls, each
            // writing into the parent list.
            dataMaps = ((List<DataMap>) targetParentNode);
        } else {
            throw new MapperException("Invalid DataMap node type for DataNode builder: " + targetParentNode.getClass().getName());
        }
        sourceFields.forEach(dataNode -> {
            this.builders.forEach(builder -> {
                builder.build((DataNode) dataNode, dataMaps);
            });
        });
    }

    @Override
    protected void handleDataNode(DataNode sourceField, Object targetParentNode) {
        // Unlike handleListNode, the list is filled first and attached afterwards.
        List<DataMap> dataMaps = new ArrayList<>();
        this.builders.forEach(builder -> {
            builder.build(sourceField, dataMaps);
        });

        if (targetParentNode instanceof DataMap) {
            DataMap dataMap = (DataMap) targetParentNode;
            dataMap.put(this.fieldName, dataMaps);
        } else if (targetParentNode instanceof List) {
            List<List<DataMap>> parentLists = (List<List<DataMap>>) targetParentNode;
            // Here a List parent receives the whole list as one element, giving a list of lists
            // rather than a flat list.
            parentLists.add(dataMaps);
        } else {
            throw new MapperException("Invalid DataMap node type for DataNode builder: " + targetParentNode.getClass().getName());
        }
    }

    @Override
    public String toString() {
        return "DataMapObjectListMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", builders=" + builders +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
