/*
 * Jackson mix-in exposing the namespace URI, the qualified and wrapped flags, and the entry name
 * of XmlPrimitiveListMapperBuilder as JSON properties.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class XmlPrimitiveListMapperBuilderMixin {

    @JsonProperty
    private String namespaceURI;
    
    @JsonProperty
    private boolean qualified;

    @JsonProperty
    private boolean wrapped;

    @JsonProperty
    private String entryName;

}
