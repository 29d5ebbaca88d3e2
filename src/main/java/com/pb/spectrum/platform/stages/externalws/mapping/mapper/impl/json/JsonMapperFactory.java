/*
 * Turns a parsed JSON schema into a mapper that builds JSON output from source nodes.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchema;

public interface JsonMapperFactory {
    Mapper<JsonNode> create(JsonSchema schema);
}
