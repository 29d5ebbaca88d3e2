/*
 * Writes a query as one JSON string holding its path, so a query field appears as "query":"<path>"
 * rather than as a nested object.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;

import java.io.IOException;

class DataNodeQuerySerializer extends JsonSerializer<DataNodeQueryImpl> {

    @Override
    public void serialize(DataNodeQueryImpl value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // The value must be a DataNodeQueryImpl; only the path is kept, and the deserializer
        // rebuilds the query from it.
        jgen.writeString(value.getPath());
    }

}
