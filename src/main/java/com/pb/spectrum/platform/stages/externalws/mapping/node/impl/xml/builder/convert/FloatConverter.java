/*
 * Reads xs:float text as a boxed Float via Float.parseFloat; 2.5 gives 2.5f, and malformed text
 * throws NumberFormatException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import javax.xml.namespace.QName;

public class FloatConverter extends AbstractConverter {

    public FloatConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "float"));
    }

    @Override
    public Object convert(String value) {
        return Float.parseFloat(value);
    }
}
