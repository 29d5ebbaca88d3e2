/*
 * Parses xs:dateTime text with DatatypeConverter into a Calendar, taking any time zone in the text
 * into account, and wraps its instant in the platform DateTime type; invalid text throws
 * IllegalArgumentException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import com.pb.spectrum.api.datetime.DateTime;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;

public class DateTimeConverter extends AbstractConverter {

    public DateTimeConverter() {
        super(new QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
    }

    @Override
    public Object convert(String value) {
        Calendar calendar = DatatypeConverter.parseDateTime(value);
        return new DateTime(calendar.getTime());
    }
}
