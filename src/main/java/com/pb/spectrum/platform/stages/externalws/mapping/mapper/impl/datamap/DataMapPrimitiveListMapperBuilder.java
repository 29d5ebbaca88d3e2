/*
 * Collects primitive values into a list field of a DataMap, growing that list with each value set.
 * The field is always built as not required.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.AbstractPrimitiveMapperBuilder;

import java.util.ArrayList;
import java.util.List;

public class DataMapPrimitiveListMapperBuilder extends AbstractPrimitiveMapperBuilder<Object> {

    public DataMapPrimitiveListMapperBuilder() {
    }

    public DataMapPrimitiveListMapperBuilder(String sourceNodePath, String fieldName, MappingType type,
                                             String defaultValue, Conditional conditional) {
        super(sourceNodePath, fieldName, type, false, defaultValue, conditional, null);
    }

    @Override
    protected void setValue(Object parentNode, String fieldName, Object value) {
        // A null value leaves the field untouched, so a field that never gets a value stays
        // absent.
        if(value == null) {
            return;
        }
        // The parent must be a DataMap; any other type fails this cast.
        DataMap dataMap = (DataMap) parentNode;
        Object existingValue = dataMap.get(fieldName);

        if (value instanceof List) {
            if (existingValue == null) {
                // A list value with no existing entry is stored as given; when the entry holds a
                // non-list, a list value is dropped without error.
                dataMap.put(fieldName, value);
            } else if(existingValue instanceof List){
                ((List) existingValue).addAll((List) value);
            }
        } else if (existingValue == null) {
            // Example: setting "a" then "b" gives ["a", "b"], and setting the list ["c"] after
            // that gives ["a", "b", "c"].
            List newValues = new ArrayList();
            newValues.add(value);
            dataMap.put(fieldName, newValues);
        } else if(existingValue instanceof List) {
            ((List) existingValue).add(value);
        } else {
            throw new MapperException("Invalid value found in list field: " + existingValue);
        }
    }

    @Override
    public String toString() {
        return "DataMapPrimitiveListMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }

}
