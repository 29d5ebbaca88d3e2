package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.NodeMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.DataNodeQuery;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Base abstract class for building Mapper nodes
 *
 * @param <T> the operation value type
 */
public abstract class MapperBuilder<T> implements NodeMapper, Serializable {

  /**
   * The name of the field on the target node
   */
  protected String fieldName;

  /**
   * The Type of field to map
   */
  protected MappingType type;

  /**
   * Indicates if the field is required.
   */
  protected boolean required;

  /**
   * The field map contains extra information about how the fields are related.
   */
  protected FieldMap fieldMap;

  /**
   * Stays null when the builder was built without a sourceListPath; it is only set by the
   * constructor, and subclasses may replace it through setQueryPath.
   */
  protected DataNodeQuery query;

  /**
   * No-arg constructor
   */
  public MapperBuilder() {
  }

  /**
   * Constructs a MapperBuilder
   * @param sourceListPath an optional reference for the field name to execute a nested query against.
   * @param fieldName the target node fieldName, required
   * @param type the value type, required
   * @param required flag indicating the field is required (true), or not (false)
   * @param fieldMap the field mapping
   */
  public MapperBuilder(String sourceListPath, String fieldName, MappingType type,
                       boolean required, FieldMap fieldMap) {

    // The asserts run only with -ea. Without them, a null fieldName fails at isEmpty below with a
    // NullPointerException, and a null type is stored as is.
    assert fieldName != null : "fieldName cannot be null";
    assert type != null : "type cannot be null";

    // An empty name is always rejected, whether or not assertions are enabled.
    if (fieldName.isEmpty()) {
      throw new MapperException("fieldName cannot be empty");
    }

    this.fieldName = fieldName;
    this.type = type;
    this.required = required;
    // fieldMap may be null; equals, hashCode and toString all accept null.
    this.fieldMap = fieldMap;

    if(sourceListPath != null)
      this.query = new DataNodeQueryImpl(sourceListPath);
  }

  public String getFieldName() {
    return fieldName;
  }

  public MappingType getType() {
    return type;
  }

  public boolean isRequired() {
    return required;
  }

  /**
   * The setters do not repeat the constructor's null and empty checks.
   */
  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public void setType(MappingType type) {
    this.type = type;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public FieldMap getFieldMap() {
    return fieldMap;
  }

  public void setFieldMap(FieldMap fieldMap) {
    this.fieldMap = fieldMap;
  }

  @Override
  public abstract List<MapperBuilder> getBuilders();

  public abstract void setQueryPath(String queryPath);

  public DataNodeQuery getQuery() {
    return query;
  }

  /**
   * Maps values from a source node to a target
   * @param source the source node containing data
   * @param target the target to map values to
   */
  public abstract void build(Node source, T target);

  /**
   * Equality covers required, fieldName, type and fieldMap only; the query is not compared. Two
   * builders with different source paths but equal fields are therefore equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MapperBuilder<?> that = (MapperBuilder) o;

    return Objects.equals(required, that.required)
            && Objects.equals(fieldName, that.fieldName)
            && Objects.equals(type, that.type)
            && Objects.equals(fieldMap, that.fieldMap);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal builders hash alike.
    return Objects.hash(fieldName, type, required, fieldMap);
  }

  @Override
  public String toString() {
    return "MapperBuilder{" +
            "fieldName='" + fieldName + '\'' +
            ", type=" + type +
            ", required=" + required +
            ", fieldMap=" + fieldMap +
            '}';
  }
}
