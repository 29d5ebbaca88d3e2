package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import javax.xml.namespace.QName;

public class IntegerConverter extends AbstractConverter {

    public IntegerConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "integer"));
    }

    @Override
    public Object convert(String value) {
        // Shared by every integer-like type, some wider than int. Text outside the int range, such
        // as 3000000000, gives a Long; text outside the long range throws NumberFormatException.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Long.parseLong(value);
        }
    }
}
