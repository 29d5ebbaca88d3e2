/*
 * A mapping exception raised in this package when the JSON data or schema does not fit the shape a
 * builder expects.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

public class JsonDataNodeBuilderException extends MapperException {
    public JsonDataNodeBuilderException(String message) {
        super(message);
    }

    public JsonDataNodeBuilderException(Throwable cause) {
        super(cause);
    }
}
