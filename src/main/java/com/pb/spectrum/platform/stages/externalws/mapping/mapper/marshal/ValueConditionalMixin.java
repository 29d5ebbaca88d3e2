/*
 * Jackson mix-in for IsNullConditional and IsNotNullConditional that writes their query as a path
 * string and rebuilds it as a DataNodeQueryImpl on read.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.DataNodeQuery;

public abstract class ValueConditionalMixin {

    @JsonSerialize(using=DataNodeQuerySerializer.class)
    @JsonDeserialize(using=DataNodeQueryDeserializer.class)
    private DataNodeQuery query;

}
