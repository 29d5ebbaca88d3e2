package com.pb.spectrum.platform.stages.externalws.mapping.node.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.NodeParser;

import java.io.Serializable;
import java.util.Objects;

/**
 * Base abstract for all runtime mapper field model builders. Collectively, a list of builders represents how source metadata can build its data context.
 *
 */
public abstract class DataNodeParserBuilder<N extends Node, T> implements NodeParser, Serializable {

    protected String fieldName;

    protected MappingType type;

    protected FieldMap fieldMap;

    /**
     * Leaves fieldName, type and fieldMap null until the setters run. The other constructor's
     * checks do not apply here.
     */
    public DataNodeParserBuilder() {
    }

    public DataNodeParserBuilder(String fieldName, MappingType type, FieldMap fieldMap) {
        // Assertions run only with -ea. Without it, a null fieldName fails with a
        // NullPointerException on isEmpty, and a null type is stored.
        assert fieldName != null : "fieldName cannot be null";
        assert type != null : "type cannot be null";
        // An empty name is always rejected, whether or not assertions are enabled.
        if (fieldName.isEmpty()) {
            throw new MapperException("fieldName cannot be empty");
        }
        this.fieldName = fieldName;
        this.type = type;
        // fieldMap is not checked and may be null.
        this.fieldMap = fieldMap;
    }

    /**
     * Returns the name matched to this field.
     *
     * @return The field name.
     */
    @Override
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Returns the type for this field model builder.
     *
     * @return The mapper unit type.
     */
    @Override
    public MappingType getType() {
        return type;
    }

    /**
     * Set the name for this field model.
     *
     * @param fieldName The field name.
     */
    public void setFieldName(String fieldName) {
        // None of the setters validate, so null or empty values can be set after construction.
        this.fieldName = fieldName;
    }

    /**
     * Sets the mapper unit type.
     *
     * @param type The unit type.
     */
    public void setType(MappingType type) {
        this.type = type;
    }

    /**
     * Returns the additional field mapping configuration of a field.
     *
     * @return A {@link FieldMap}.
     */
    @Override
    public FieldMap getFieldMap() {
        return fieldMap;
    }

    /**
     * Sets the field mapping configuration of the field.
     *
     * @param fieldMap the FieldMap object to set.
     */
    public void setFieldMap(FieldMap fieldMap) {
        this.fieldMap = fieldMap;
    }

    /**
     * Read handler callback that processes the input data into the given {@link Node}.
     *
     * @param inputData The raw data to process.
     * @param owner     The owner node.
     */
    public abstract void build(T inputData, N owner);

    /**
     * Implementation of data parser builder <code>equals</code> method for builders that implement this base type. True if the same parameters.
     *
     * @param o The other instance to compare against.
     * @return True if the parameters match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so two different subclasses never compare equal even with
        // matching fields.
        if (o == null || getClass() != o.getClass()) return false;
        DataNodeParserBuilder<?, ?> that = (DataNodeParserBuilder<?, ?>) o;
        // Equality and hash use mutable fields. Changing them through the setters after adding the
        // builder to a hash collection breaks lookup.
        return Objects.equals(fieldName, that.fieldName) &&
                Objects.equals(type, that.type) &&
                Objects.equals(fieldMap, that.fieldMap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hash(fieldName, type, fieldMap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "DataNodeParserBuilder{" +
                "fieldName='" + fieldName + '\'' +
                ", type=" + type +
                ", fieldMap=" + fieldMap +
                '}';
    }
}
