/*
 * Jackson mix-in that MapperMarshaller.start attaches to MapperBuilder, the base type of the
 * builders held by mappers and by other builders. It gives each builder an @builderType property
 * naming its concrete class, so nested lists and maps of builders read back as the right subtypes.
 * It also exposes the common builder fields and stores the query as its path string through
 * DataNodeQuerySerializer and DataNodeQueryDeserializer.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapPrimitiveListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonPrimitiveListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlObjectListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlPrimitiveListMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml.XmlPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.DataNodeQuery;

@JsonTypeInfo(include=As.PROPERTY,
              use=Id.NAME,
              property="@builderType")
@JsonSubTypes({
        // There are twelve names, one for each pairing of target format (datamap, json, xml) with
        // shape (primitive, primitive list, object, object list). Stored documents depend on these
        // strings, so they must stay stable and unique.
        @Type(name="datamapPrimitive", value=DataMapPrimitiveMapperBuilder.class),
        @Type(name="datamapPrimitiveList", value=DataMapPrimitiveListMapperBuilder.class),
        @Type(name="datamapObject", value=DataMapObjectMapperBuilder.class),
        @Type(name="datamapObjectList", value=DataMapObjectListMapperBuilder.class),
        @Type(name="jsonPrimitive", value=JsonPrimitiveMapperBuilder.class),
        @Type(name="jsonPrimitiveList", value=JsonPrimitiveListMapperBuilder.class),
        @Type(name="jsonObject", value=JsonObjectMapperBuilder.class),
        @Type(name="jsonObjectList", value=JsonObjectListMapperBuilder.class),
        @Type(name="xmlPrimitive", value=XmlPrimitiveMapperBuilder.class),
        @Type(name="xmlPrimitiveList", value=XmlPrimitiveListMapperBuilder.class),
        @Type(name="xmlObject", value=XmlObjectMapperBuilder.class),
        @Type(name="xmlObjectList", value=XmlObjectListMapperBuilder.class)
    })
public abstract class MapperBuilderMixin {

    @JsonProperty
    private String fieldName;
    
    @JsonProperty
    private String type;
    
    @JsonProperty
    private boolean required;
    
    @JsonProperty
    private FieldMap fieldMap;

    // The field is declared as the DataNodeQuery interface, but the serializer only accepts
    // DataNodeQueryImpl and the deserializer always builds one.
    @JsonSerialize(using=DataNodeQuerySerializer.class)
    @JsonDeserialize(using=DataNodeQueryDeserializer.class)
    private DataNodeQuery query;
    
}
