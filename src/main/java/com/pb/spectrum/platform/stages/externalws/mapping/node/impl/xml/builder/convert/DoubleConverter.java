/*
 * Reads text as a boxed Double via Double.parseDouble, so 1.5 gives 1.5; malformed text throws
 * NumberFormatException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import javax.xml.namespace.QName;

public class DoubleConverter extends AbstractConverter {

    public DoubleConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "decimal"));
    }

    @Override
    public Object convert(String value) {
        return Double.parseDouble(value);
    }
}
