/*
 * Unchecked MapperException raised by the XML builders, carrying either a message or an underlying
 * cause.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

public class XmlDataNodeBuilderException extends MapperException {
    public XmlDataNodeBuilderException(String message) {
        super(message);
    }

    public XmlDataNodeBuilderException(Throwable cause) {
        super(cause);
    }
}
