/*
 * Jackson mix-in for DataMapObjectMapperBuilder that keeps its DataMapFactory out of JSON in both
 * directions.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.g1.dcg.stage.DataMapFactory;

public abstract class DataMapObjectMapperBuilderMixin {

    @JsonIgnore
    private DataMapFactory dataMapFactory;

}
