/*
 * Translates schema type names into MappingType values through a fixed static table filled once,
 * when the class loads.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;

import java.util.HashMap;
import java.util.Map;

public class MappingTypes {

    /**
     * Keys match exactly and are case sensitive, so "List of string" matches but "list of string"
     * does not.
     */
    private static Map<String, MappingType> mappingTypes = new HashMap<>();

    static {
        mappingTypes.put("string", MappingType.String);
        mappingTypes.put("integer", MappingType.Integer);
        mappingTypes.put("long", MappingType.Long);
        mappingTypes.put("float", MappingType.Float);
        mappingTypes.put("double", MappingType.Double);
        mappingTypes.put("boolean", MappingType.Boolean);
        mappingTypes.put("object", MappingType.Object);

        // These keys carry a capitalised "List of " prefix, unlike the lowercase scalar names
        // above.
        mappingTypes.put("List of string", MappingType.ListOfString);
        mappingTypes.put("List of integer", MappingType.ListOfInteger);
        mappingTypes.put("List of long", MappingType.ListOfLong);
        mappingTypes.put("List of float", MappingType.ListOfFloat);
        mappingTypes.put("List of double", MappingType.ListOfDouble);
        mappingTypes.put("List of boolean", MappingType.ListOfBoolean);
        mappingTypes.put("List of object", MappingType.ListOfObject);

        mappingTypes.put("datetime", MappingType.DateTime);
        mappingTypes.put("date", MappingType.Date);
        mappingTypes.put("time", MappingType.Time);
    }

    /**
     * Returns null for any name not in the table; DataMapMapperFactoryImpl passes that result
     * straight to its primitive builder.
     */
    public static MappingType get(String name) {
        return mappingTypes.get(name);
    }
}
