/*
 * Base node of a schema tree, carrying only a SchemaType. Value types use it directly, and the
 * object and array subclasses add their children.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal.SchemaTypeJsonDeserializer;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal.SchemaTypeJsonSerializer;

public class JsonSchemaType {

    @JsonSerialize(using = SchemaTypeJsonSerializer.class)
    @JsonDeserialize(using = SchemaTypeJsonDeserializer.class)
    protected SchemaType type;

    /**
     * Leaves type null; the factory uses this for nodes that have no type key.
     */
    JsonSchemaType() {
    }

    public JsonSchemaType(SchemaType type) {
        this.type = type;
    }

    public SchemaType getType() {
        return type;
    }
}
