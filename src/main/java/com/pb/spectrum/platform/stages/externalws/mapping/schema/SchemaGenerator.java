/*
 * Contract for turning an input stream into a list of schema strings, reporting failures as
 * MapperException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

import java.io.InputStream;
import java.util.List;

public interface SchemaGenerator {

    List<String> generateSchema(InputStream inputStream) throws MapperException;

}
