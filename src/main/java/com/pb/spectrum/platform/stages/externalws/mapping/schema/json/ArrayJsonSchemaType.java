/*
 * Array node of a schema tree: the type is fixed to Array, and items holds the element schema, or
 * null when the no-argument constructor is used.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

public class ArrayJsonSchemaType extends  JsonSchemaType {

    private JsonSchemaType items;

    public ArrayJsonSchemaType() {
        super(SchemaType.Array);
    }

    public ArrayJsonSchemaType(JsonSchemaType items) {
        super(SchemaType.Array);
        this.items = items;
    }

    public JsonSchemaType getItems() {
        return items;
    }
}
