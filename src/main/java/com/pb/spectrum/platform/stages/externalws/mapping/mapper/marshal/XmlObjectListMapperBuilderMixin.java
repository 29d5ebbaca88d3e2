/*
 * Jackson mix-in exposing the namespace URI, qualified flag and wrapped flag of
 * XmlObjectListMapperBuilder as JSON properties.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class XmlObjectListMapperBuilderMixin {

    @JsonProperty
    private String namespaceURI;
    
    @JsonProperty
    private boolean qualified;
    
    @JsonProperty
    private boolean wrapped;

}
