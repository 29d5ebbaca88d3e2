package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.g1.dcg.stage.metadata.Schema;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeBuilderFactory;

import java.util.List;

/**
 * Takes a Schema and builds data node builders from it.
 */
public interface DataMapDataNodeBuilderFactory extends DataNodeBuilderFactory<DataMapDataNodeBuilder, Schema> {

    /**
     * Returns builders for the schema's fields, suitable for passing to the DataMapDataNodeParser
     * builder constructor.
     */
    @Override
    List<DataMapDataNodeBuilder> create(Schema schema);
}
