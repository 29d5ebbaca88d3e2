/*
 * Jackson mix-in for Conditional that makes condition trees polymorphic. Each condition object
 * carries an @conditionalType property naming its concrete class, so a stored tree reads back as
 * the same mix of And, Or, IsNull and IsNotNull nodes.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.AndConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.IsNotNullConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.IsNullConditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional.OrConditional;

@JsonTypeInfo(include=As.PROPERTY,
              use=Id.NAME,
              property="@conditionalType")
@JsonSubTypes({
        // These names are what the JSON holds, so renaming one breaks reading documents written
        // earlier; for example {"@conditionalType":"and",...} is read back as an AndConditional.
        @Type(name="isNull", value=IsNullConditional.class),
        @Type(name="isNotNull", value=IsNotNullConditional.class),
        @Type(name="and", value=AndConditional.class),
        @Type(name="or", value=OrConditional.class)
    })
public abstract class ConditionalMixin {

}
