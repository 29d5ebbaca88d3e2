/*
 * Parses xs:date text with DatatypeConverter into a Calendar and wraps that instant in the
 * platform Date type; text that is not a valid date throws IllegalArgumentException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import com.pb.spectrum.api.datetime.Date;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;

public class DateConverter extends AbstractConverter {

    public DateConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "date"));
    }

    @Override
    public Object convert(String value) {
        Calendar calendar = DatatypeConverter.parseDate(value);
        return new Date(calendar.getTime());
    }
}
