/*
 * Declares a factory that turns a Schema into a mapper producing a list of DataMaps from source
 * nodes.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.metadata.Schema;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;

import java.util.List;

public interface DataMapMapperFactory {

  Mapper<List<DataMap>> create(Schema schema);
}
