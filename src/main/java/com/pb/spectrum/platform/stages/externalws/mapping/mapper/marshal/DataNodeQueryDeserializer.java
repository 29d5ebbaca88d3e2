/*
 * Turns a JSON string back into a DataNodeQueryImpl, the inverse of DataNodeQuerySerializer; the
 * query fields in this package bind it through @JsonDeserialize.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.marshal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;

import java.io.IOException;

class DataNodeQueryDeserializer extends JsonDeserializer<DataNodeQueryImpl> {

    @Override
    public DataNodeQueryImpl deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        // For a string token, getText returns its unquoted value, which is the path the serializer
        // wrote.
        String queryPath = jp.getText();
        return new DataNodeQueryImpl(queryPath);
    }
    
}
