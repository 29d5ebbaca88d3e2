/*
 * Builds a tree of DataMap mapper builders that mirrors a Schema, then wraps it in a
 * DataMapMapperImpl. create turns each top-level field into a builder through handleField, which
 * dispatches on the class of the field's type. It recurses through schema fields and lists of
 * schemas, so nested schemas become nested DataMapObjectMapperBuilder children. The tree's root is
 * an object builder named SPECTRUM_ROOT, and the mapper's empty source path applies that root to
 * the source node itself.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.g1.dcg.stage.metadata.FieldType;
import com.g1.dcg.stage.metadata.ListFieldType;
import com.g1.dcg.stage.metadata.Schema;
import com.g1.dcg.stage.metadata.SchemaFieldType;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DataMapMapperFactoryImpl implements DataMapMapperFactory {


  @Override
  public Mapper<List<DataMap>> create(Schema schema) {
    // The raw List cast lets the MapperBuilder<Object> results be collected into the raw
    // MapperBuilder list that the builder constructors take.
    List<MapperBuilder> builders = (List) schema.getFields().stream().map(this::handleField).collect(Collectors.toList());
    MapperBuilder rootMapperBuilder = new DataMapObjectMapperBuilder(null, "SPECTRUM_ROOT", builders, null);
    return new DataMapMapperImpl("", Collections.singletonList(rootMapperBuilder));
  }

  private MapperBuilder<Object> handleField(Field field) {
    FieldType type = field.getType();
    if (type instanceof ConcreteFieldType) {
      // The type name goes through MappingTypes, which returns null for any name outside its
      // table.
      return handleConcreteField(field.getName(), MappingTypes.get(field.getType().getTypeName()));
    } else if (type instanceof ListFieldType) {
      return handleListField(field);
    } else if (type instanceof SchemaFieldType) {
      return handleSchemaField(field);
    }
    throw new MapperException("Unsupported field type: " + type);
  }

  private MapperBuilder<Object> handleConcreteField(String fieldName, MappingType type) {
    return new DataMapPrimitiveMapperBuilder(null, fieldName, type, null);
  }

  private MapperBuilder<Object> handleListField(Field field) {
    ListFieldType listFieldType = (ListFieldType) field.getType();
    FieldType type = listFieldType.getFieldType();
    if (type instanceof ConcreteFieldType) {
      // A list of concrete values always gets MappingType.Object, whatever its element type;
      // DataMapPrimitiveListMapperBuilder.setValue gathers the values into one list.
      return new DataMapPrimitiveListMapperBuilder(null, field.getName(), MappingType.Object, null, null);
    } else if (type instanceof SchemaFieldType) {
      SchemaFieldType schemaFieldType = (SchemaFieldType) type;
      List<MapperBuilder> builders = (List) schemaFieldType.getFields().stream().map(this::handleField).collect(Collectors.toList());
      // One object builder, named after the element schema type, builds each list element; it is
      // wrapped in a list builder named after the field.
      DataMapObjectMapperBuilder builder = new DataMapObjectMapperBuilder(null, schemaFieldType.getName(), builders, null);
      return new DataMapObjectListMapperBuilder(null, field.getName(),
              Collections.singletonList(builder), null);
    } else if (type instanceof ListFieldType) {
      throw new MapperException("Nested collection fields are not supported in this context");
    }
    throw new MapperException("Unsupported field type: " + type);
  }

  private MapperBuilder<Object> handleSchemaField(Field field) {
    SchemaFieldType schemaFieldType = (SchemaFieldType) field.getType();
    List<MapperBuilder> builders = (List) schemaFieldType.getFields().stream().map(this::handleField).collect(Collectors.toList());
    return new DataMapObjectMapperBuilder(null, field.getName(), builders, null);
  }
}
