/*
 * Mapping failure carrying either a message, such as the unsupported node type from object
 * builders, or a wrapped cause.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper;

import com.pb.spectrum.api.ProductLocalizedRuntimeException;

public class MapperException extends ProductLocalizedRuntimeException {

    public MapperException(String message) {
        super(message);
    }

    public MapperException(Throwable cause) {
        super(cause);
    }
}
