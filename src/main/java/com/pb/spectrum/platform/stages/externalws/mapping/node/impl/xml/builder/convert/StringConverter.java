/*
 * Returns the text unchanged, with no trimming or checks, and passes null through as null.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import javax.xml.namespace.QName;

public class StringConverter extends AbstractConverter {

    public StringConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "string"));
    }

    @Override
    public Object convert(String value) {
        return value;
    }
}
