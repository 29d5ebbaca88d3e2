/*
 * Object node of a schema tree. Building it with properties fixes the type to Object, while the
 * properties may be null or empty depending on the builder.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

import java.util.LinkedHashMap;

public class ObjectJsonSchemaType extends JsonSchemaType {
    
    private LinkedHashMap<String, JsonSchemaType> properties;

    ObjectJsonSchemaType() { }

    public ObjectJsonSchemaType(LinkedHashMap<String, JsonSchemaType> properties) {
        this.type = SchemaType.Object;
        this.properties = properties;
    }

    public LinkedHashMap<String, JsonSchemaType> getProperties() {
        return properties;
    }

}
