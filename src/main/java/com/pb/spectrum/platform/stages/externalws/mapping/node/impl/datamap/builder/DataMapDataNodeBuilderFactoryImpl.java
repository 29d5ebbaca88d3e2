/*
 * Turns a Spectrum Schema into a tree of DataMap node builders, with one top-level builder per
 * schema field in field order. handleField dispatches on the field's type. Concrete types become
 * primitive builders. Nested schemas become object builders whose children come from recursing
 * through handleField. Lists go through handleListField: a list of concrete values becomes a
 * primitive-list builder, and a list of schemas becomes an object-list builder wrapping one object
 * builder. Any other type, including a list of lists, raises DataMapDataNodeBuilderException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.g1.dcg.stage.metadata.FieldType;
import com.g1.dcg.stage.metadata.ListFieldType;
import com.g1.dcg.stage.metadata.Schema;
import com.g1.dcg.stage.metadata.SchemaFieldType;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.MappingTypes;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Default builder factory implementation.
 */
public class DataMapDataNodeBuilderFactoryImpl implements DataMapDataNodeBuilderFactory {

    @Override
    public List<DataMapDataNodeBuilder> create(Schema schema) {
        // The assert only runs with assertions enabled; otherwise a null schema fails at getFields
        // with a NullPointerException.
        assert schema != null : "schema cannot be null";

        List<Field> fields = schema.getFields();

        // The result keeps schema field order, and a schema with no fields gives an empty list, so
        // a parser built from it yields an empty node.
        return fields.stream()
                .map(this::handleField)
                .collect(Collectors.toList());
    }

    private DataMapDataNodeBuilder handleField(Field field) {
        FieldType type = field.getType();
        if (type instanceof ConcreteFieldType) {
            return handleConcreteField(field.getName(), MappingTypes.get(type.getTypeName()));
        } else if (type instanceof ListFieldType) {
            return handleListField(field);
        } else if (type instanceof SchemaFieldType) {
            return handleSchemaField(field);
        } else {
            throw new DataMapDataNodeBuilderException("Unsupported field type: " + type);
        }
    }


    private DataMapDataNodeBuilder handleConcreteField(String fieldName, MappingType type) {
        return new DataMapPrimitiveDataNodeBuilder(fieldName, type);
    }

    private DataMapDataNodeBuilder handleListField(Field field) {
        ListFieldType listFieldType = (ListFieldType) field.getType();

        FieldType type = listFieldType.getFieldType();

        if (type instanceof ConcreteFieldType) {
            // the name of the collection is the name of the field
            return new DataMapPrimitiveListDataNodeBuilder(field.getName(), MappingTypes.get(field.getType().getTypeName()));
        } else if (type instanceof SchemaFieldType) {
            SchemaFieldType schemaFieldType = (SchemaFieldType) type;
            // Example: a list field items of schema type Item with concrete fields sku and qty
            // yields an object-list builder named items. It holds one object builder named Item
            // with two primitive builders, and at run time that object builder receives the whole
            // list and builds one object per element.
            List<DataMapDataNodeBuilder> builders = schemaFieldType.getFields().stream()
                    .map(this::handleField)
                    .collect(Collectors.toList());

            DataMapDataNodeBuilder builder = new DataMapObjectDataNodeBuilder(schemaFieldType.getName(), builders);

            return new DataMapObjectListDataNodeBuilder(field.getName(), MappingType.ListOfObject, Collections.singletonList(builder));
        } else if (type instanceof ListFieldType) {
            // lists of lists are not supported
            throw new DataMapDataNodeBuilderException("Nested collection fields are not supported in this context");
        } else {
            throw new DataMapDataNodeBuilderException("Unsupported field type: " + type);
        }
    }

    private DataMapDataNodeBuilder handleSchemaField(Field field) {
        SchemaFieldType schemaFieldType = (SchemaFieldType) field.getType();
        List<DataMapDataNodeBuilder> builders = schemaFieldType.getFields().stream()
                .map(this::handleField)
                .collect(Collectors.toList());

        return new DataMapObjectDataNodeBuilder(field.getName(), builders);
    }
}
