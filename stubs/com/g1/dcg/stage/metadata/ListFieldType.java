package com.g1.dcg.stage.metadata;

/**
 * Stand-in for the platform's list field type. Its type name is "List of " plus its element's.
 */
public class ListFieldType extends FieldType {

    private final FieldType fieldType;

    public ListFieldType(FieldType fieldType) {
        super("List of " + fieldType.getTypeName());
        this.fieldType = fieldType;
    }

    public FieldType getFieldType() {
        return fieldType;
    }
}
