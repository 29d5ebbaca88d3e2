/*
 * Reads text as a boxed Long via Long.parseLong; text that is not a whole number within the long
 * range throws NumberFormatException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import javax.xml.namespace.QName;

public class LongConverter extends AbstractConverter {

    public LongConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "long"));
    }

    @Override
    public Object convert(String value) {
        return Long.parseLong(value);
    }
}
