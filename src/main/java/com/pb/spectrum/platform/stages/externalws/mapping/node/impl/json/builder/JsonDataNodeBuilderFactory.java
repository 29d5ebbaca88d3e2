/*
 * Contract for turning a JSON schema into a list of builders of the kind JsonDataNodeParser runs
 * against a root; the override narrows the element type to builders over generic nodes.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.fasterxml.jackson.databind.JsonNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeBuilderFactory;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchema;

import java.util.List;

public interface JsonDataNodeBuilderFactory extends DataNodeBuilderFactory<JsonDataNodeBuilder<Node, JsonNode>, JsonSchema> {
    @Override
    public List<JsonDataNodeBuilder<Node, JsonNode>> create(final JsonSchema schema);
}
