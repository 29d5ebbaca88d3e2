package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import javax.xml.namespace.QName;

public class BooleanConverter extends AbstractConverter {

    public BooleanConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
    }

    @Override
    public Object convert(String value) {
        // "true", ignoring case, and "1" give true. Any other text, including "0" and null, gives
        // false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }
}
