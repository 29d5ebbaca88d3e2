/*
 * Failure type thrown by the schema-to-builder factory when a field type is unsupported, and by
 * the builders when a DataMap value has the wrong shape.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

/**
 * Exceptions thrown when building Spectrum to Node deserializer
 */
public class DataMapDataNodeBuilderException extends MapperException {

    public DataMapDataNodeBuilderException(String message) {
        super(message);
    }

    public DataMapDataNodeBuilderException(Throwable cause) {
        super(cause);
    }
}
