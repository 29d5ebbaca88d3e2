/*
 * Names four builder kinds: object, object list, primitive value and primitive list.
 */
package com.pb.spectrum.platform.stages.externalws.mapping;

public enum BuilderType {
    Object,
    ObjectList,
    Primitive,
    PrimitiveList
}
