/*
 * Schema kinds, with a lookup from lowercase JSON Schema type names. parseType maps null to None
 * and rejects unknown names; matching is exact, so "String" throws.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

import java.util.HashMap;
import java.util.Map;

public enum SchemaType {

    String,
    Integer,
    Number,
    Object,
    Array,
    Boolean,
    None;

    private static final Map<String, SchemaType> types = new HashMap<>();
    static {
        // Inside this enum, a bare String in an expression is the constant, while in type
        // positions such as Map<String, SchemaType> it is still java.lang.String.
        types.put("string", String);
        types.put("array", Array);
        types.put("integer", Integer);
        types.put("number", Number);
        types.put("object", Object);
        types.put("boolean", Boolean);
        types.put("none", None);
    }

    public static SchemaType parseType(String value) {
        if (value == null) {
            return None;
        }

        SchemaType type = types.get(value);
        if (type == null) {
            throw new MapperException("Invalid schema type value: " + value);
        }

        return type;
    }
}
