/*
 * Pairs a field name with an exposed flag in a serializable value object whose equality and hash
 * cover both properties, so two maps for the same name differ when only their exposure differs.
 */
package com.pb.spectrum.platform.stages.externalws.mapping;

import java.io.Serializable;
import java.util.Objects;

public class FieldMap implements Serializable {

    private String fieldName;
    private boolean exposed;

    public FieldMap() {
    }

    public FieldMap(String fieldName, boolean exposed) {
        this.fieldName = fieldName;
        this.exposed = exposed;
    }

    /**
     * A name-only map is never exposed; use the two-argument constructor or setExposed to expose
     * it.
     */
    public FieldMap(String fieldName) {
        this.fieldName = fieldName;
        this.exposed = false;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Because getClass is compared, an instance of a subclass never equals a plain FieldMap,
        // even with the same name and flag.
        if (o == null || getClass() != o.getClass())
            return false;
        FieldMap fieldMap = (FieldMap) o;
        return Objects.equals(exposed, fieldMap.exposed) && Objects.equals(fieldName, fieldMap.fieldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, exposed);
    }

    @Override
    public String toString() {
        return "FieldMap{" +
                "fieldName='" + fieldName + '\'' +
                ", exposed=" + exposed +
                '}';
    }
}
