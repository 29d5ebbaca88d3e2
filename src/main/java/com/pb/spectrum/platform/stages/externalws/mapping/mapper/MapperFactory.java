package com.pb.spectrum.platform.stages.externalws.mapping.mapper;

import java.io.InputStream;
import java.io.Reader;

/**
 * Builds a mapper from content read from a byte stream or a character reader.
 */
public interface MapperFactory<T> {

    /**
     * Create mapper from stream.
     *
     * @param inputStream
     * @return A new mapper.
     */
    Mapper<T> create(InputStream inputStream);

    /**
     * Create a mapper from a reader.
     *
     * @param reader
     * @return A new mapper.
     */
    Mapper<T> create(Reader reader);

}
