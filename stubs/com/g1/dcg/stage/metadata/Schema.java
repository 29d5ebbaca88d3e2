package com.g1.dcg.stage.metadata;

import java.util.List;

/**
 * Stand-in for the platform's record schema: its fields, in order.
 */
public class Schema {

    private final List<Field> fields;

    public Schema(List<Field> fields) {
        this.fields = fields;
    }

    public List<Field> getFields() {
        return fields;
    }
}
