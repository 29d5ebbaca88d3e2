package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.List;

/**
 * Builds data map data nodes
 */
public class DataMapObjectMapperBuilder extends AbstractObjectMapperBuilder<Object> {

    /**
     * No-arg constructor
     */
    public DataMapObjectMapperBuilder() {
    }

    /**
     * Complex field constructor.
     *
     * @param sourcePath            an optional reference to the source node to apply query against.
     * @param fieldName        The target node fieldName; required.
     * @param mapperBuilders         The mapper builders associated with the object field; required
     * @param conditional An optional mapper operation build condition.
     */
    public DataMapObjectMapperBuilder(String sourcePath, String fieldName, List<MapperBuilder> mapperBuilders, Conditional conditional) {
        // Object fields are never required and carry no field map.
        super(sourcePath, fieldName, false, mapperBuilders, conditional, null);

    }

    @Override
    protected DataMap createNode(Object parentNode) {
        // The map is attached to the parent before it is returned, so the child builders fill a
        // map that is already in place.
        DataMap dataMap = DataMapFactoryProvider.instance().create();
        // Under a DataMap parent, an existing entry with the same fieldName is replaced.
        if (parentNode instanceof DataMap) {
            ((DataMap) parentNode).put(this.fieldName, dataMap);
        } else if (parentNode instanceof List) {
            ((List<DataMap>) parentNode).add(dataMap);
        } else {
            // Only DataMap and List parents are accepted; any other type always throws.
            throw new MapperException("Invalid jsonNode type for DataNode builder: " + parentNode.getClass().getName());
        }
        return dataMap;
    }

    @Override
    public String toString() {
        return "DataMapObjectMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", builders=" + builders +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
