package com.g1.dcg.stage.metadata;

/**
 * Stand-in for the platform's record schema field: a name and a type.
 */
public class Field {

    private final String name;
    private final FieldType type;

    public Field(String name, FieldType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public FieldType getType() {
        return type;
    }
}
