package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;

public class DataMapPrimitiveMapperBuilder extends AbstractPrimitiveMapperBuilder<Object> {

    /**
     * No-arg constructor
     */
    public DataMapPrimitiveMapperBuilder() {
    }

    /**
     * Primitive field constructor.
     *
     * @param sourceNodePath  an optional reference for the field name to execute a nested query against.
     * @param fieldName  The target node fieldName.  Required.
     * @param type       The operation type; required
     * @param defaultValue The optional default value to set
     */
    public DataMapPrimitiveMapperBuilder(String sourceNodePath, String fieldName, MappingType type, String defaultValue) {
        // Primitive fields are never required and take no condition and no field map.
        super(sourceNodePath, fieldName, type, false, defaultValue, null, null);
    }

    @Override
    protected void setValue(Object parentNode, String fieldName, Object value) {
        if (parentNode instanceof DataMap) {
            DataMap dataMap = (DataMap) parentNode;
            // A null value removes the key, so the field is absent instead of mapped to null.
            if (value != null) {
                dataMap.put(fieldName, value);
            } else {
                dataMap.remove(fieldName);
            }
        } else {
            // Only a DataMap parent is accepted; any other parent type always throws.
            throw new MapperException("Unsupported parent node type: " + parentNode.getClass().getName());
        }
    }

    @Override
    public String toString() {
        return "DataMapPrimitiveMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }

}
