package com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

/**
 * Jackson copies these annotations onto JsonSchemaType. The field name must match the real field's
 * name.
 */
public class JsonSchemaTypeMixin {

    @JsonSerialize(using = SchemaTypeJsonSerializer.class)
    @JsonDeserialize(using = SchemaTypeJsonDeserializer.class)
    private SchemaType schemaType;

}
