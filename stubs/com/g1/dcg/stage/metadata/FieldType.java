package com.g1.dcg.stage.metadata;

/**
 * Stand-in for the platform's field type, known by its type name (e.g. "string", "List of long").
 */
public abstract class FieldType {

    private final String typeName;

    protected FieldType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
