/*
 * Describes each value type a mapping can carry with two flags, primitive and list, and, for list
 * types, the element type that getChild returns. Scalar value types are primitive; Object and None
 * are not. Each list constant is primitive exactly when its element is, so ListOfObject is the
 * only non-primitive list.
 */
package com.pb.spectrum.platform.stages.externalws.mapping;

public enum MappingType {
    String(true, false),
    Integer(true, false),
    Long(true, false),
    Float(true, false),
    Double(true, false),
    Boolean(true, false),
    Object(false, false),
    None(false, false),
    DateTime(true, false),
    Date(true, false),
    Time(true, false),
    gYearMonth(true, false),
    gYear(true, false),
    gMonthDay(true, false),
    gDay(true, false),
    gMonth(true, false),

    /**
     * These bare names are the enum constants above, so ListOfDate.getChild() returns Date;
     * non-list constants keep a null child.
     */
    ListOfString(true, true, String),
    ListOfInteger(true, true, Integer),
    ListOfLong(true, true, Long),
    ListOfFloat(true, true, Float),
    ListOfDouble(true, true, Double),
    ListOfBoolean(true, true, Boolean),
    ListOfDateTime(true, true, DateTime),
    ListOfDate(true, true, Date),
    ListOfTime(true, true, Time),
    ListOfgYearMonth(true, true, gYearMonth),
    ListOfgYear(true, true, gYear),
    ListOfgMonthDay(true, true, gMonthDay),
    ListOfgDay(true, true, gDay),
    ListOfgMonth(true, true, gMonth),

    ListOfObject(false, true, MappingType.Object),
    ;

    private boolean primitive;
    private boolean list;
    private MappingType child;

    MappingType() {}

    MappingType(boolean primitive, boolean list) {
        this.primitive = primitive;
        this.list = list;
    }

    MappingType(boolean primitive, boolean list, MappingType child) {
        this.list = list;
        this.primitive = primitive;
        this.child = child;
    }

    public boolean isList() {
        return list;
    }

    public boolean isPrimitive() {
        return primitive;
    }

    public MappingType getChild() {
        return child;
    }
}
