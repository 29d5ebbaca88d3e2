package com.g1.dcg.stage.metadata;

import java.util.List;

/**
 * Stand-in for the platform's nested record type: a named group of fields, of type name "object".
 */
public class SchemaFieldType extends FieldType {

    private final String name;
    private final List<Field> fields;

    public SchemaFieldType(String name, List<Field> fields) {
        super("object");
        this.name = name;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
