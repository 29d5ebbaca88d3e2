package com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.ArrayJsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.ObjectJsonSchemaType;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.SchemaType;

/**
 * Jackson copies these annotations onto JsonSchemaType. The field name must match the real field's
 * name. The type value already written also selects the class read back: "object" and "array"
 * have their own, any other type, or none, reads as JsonSchemaType. Nothing more is written.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = JsonSchemaType.class)
@JsonSubTypes({
        @JsonSubTypes.Type(name = "object", value = ObjectJsonSchemaType.class),
        @JsonSubTypes.Type(name = "array", value = ArrayJsonSchemaType.class)
})
public class JsonSchemaTypeMixin {

    @JsonSerialize(using = SchemaTypeJsonSerializer.class)
    @JsonDeserialize(using = SchemaTypeJsonDeserializer.class)
    private SchemaType type;

}
