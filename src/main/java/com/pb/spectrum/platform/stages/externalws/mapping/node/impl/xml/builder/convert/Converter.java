package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * A converter implementation to converts XML string values into the corresponding object.
 */
public interface Converter extends Serializable {

    /**
     * Get the QName of the converter.
     *
     * @return the QName
     */
    QName getName();

    /**
     * Convert a string value into the corresponding object.
     *
     * @param value the string value
     * @return the corresponding object
     */
    Object convert(String value);
}
