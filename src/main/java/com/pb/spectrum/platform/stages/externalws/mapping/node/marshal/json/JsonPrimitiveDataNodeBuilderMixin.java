package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json;

/**
 * The primitive builder holds no state beyond the fieldName, type and fieldMap that
 * DataNodeParserBuilderMixin writes.
 */
public abstract class JsonPrimitiveDataNodeBuilderMixin {

}
