/*
 * Jackson mix-in for the namespaceURI and qualified fields shared by the XML builders, so saved
 * builders keep them.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class XmlDataNodeBuilderMixin {

    @JsonProperty
    protected String namespaceURI;

    /**
     * Primitive, so false is always written.
     */
    @JsonProperty
    protected boolean qualified;

}
