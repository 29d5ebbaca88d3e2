/*
 * Jackson mix-in exposing the namespace URI and qualified flag of XmlObjectMapperBuilder as JSON
 * properties.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class XmlObjectMapperBuilderMixin {

    @JsonProperty
    private String namespaceURI;
    
    @JsonProperty
    private boolean qualified;

}
