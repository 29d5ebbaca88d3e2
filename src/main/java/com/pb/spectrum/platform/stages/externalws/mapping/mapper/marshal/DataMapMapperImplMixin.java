/*
 * Jackson mix-in that MapperMarshaller.start attaches to DataMapMapperImpl. It exposes the
 * top-level builder list and writes the query as a plain path string through this package's query
 * serializer and deserializer.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.DataNodeQuery;

import java.util.List;

public abstract class DataMapMapperImplMixin {

    @JsonProperty
    private List<MapperBuilder<List<DataMap>>> builders;
 
    @JsonSerialize(using=DataNodeQuerySerializer.class)
    @JsonDeserialize(using=DataNodeQueryDeserializer.class)
    private DataNodeQuery query;
    
}
