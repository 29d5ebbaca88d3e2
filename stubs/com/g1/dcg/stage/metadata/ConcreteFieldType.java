package com.g1.dcg.stage.metadata;

/**
 * Stand-in for the platform's scalar field type, such as "string", "integer" or "datetime".
 */
public class ConcreteFieldType extends FieldType {

    public ConcreteFieldType(String typeName) {
        super(typeName);
    }
}
