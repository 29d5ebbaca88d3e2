/*
 * Translates JSON schema types into the mapping types that the JSON builders use.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

import java.util.HashMap;
import java.util.Map;

public class MappingTypes {

    private static Map<SchemaType, MappingType> mappingTypes = new HashMap<>();

    static {
        mappingTypes.put(SchemaType.String, MappingType.String);
        // JSON Integer is widened to Long and Number to Double, so schema integers map as 64-bit
        // values.
        mappingTypes.put(SchemaType.Integer, MappingType.Long);
        mappingTypes.put(SchemaType.Number, MappingType.Double);
        mappingTypes.put(SchemaType.Boolean, MappingType.Boolean);
        mappingTypes.put(SchemaType.Object, MappingType.Object);
        mappingTypes.put(SchemaType.None, MappingType.None);
    }

    public static MappingType get(SchemaType type){
        // A null type gives None, while a type missing from the table gives null.
        if(type == null){
            return MappingType.None;
        }
        return mappingTypes.get(type);
    }
}
