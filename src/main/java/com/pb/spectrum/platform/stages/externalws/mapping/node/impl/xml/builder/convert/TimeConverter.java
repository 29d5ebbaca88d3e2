/*
 * Parses xs:time text with DatatypeConverter into a Calendar and wraps that Calendar's instant in
 * the platform Time type; invalid text throws IllegalArgumentException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import com.pb.spectrum.api.datetime.Time;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;

public class TimeConverter extends AbstractConverter {

    public TimeConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "time"));
    }

    @Override
    public Object convert(String value) {
        Calendar calendar = DatatypeConverter.parseTime(value);
        return new Time(calendar.getTime());
    }
}
