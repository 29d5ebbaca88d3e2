package com.pb.spectrum.platform.stages.externalws.mapping.node;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.util.List;

/**
 * Base interface for all node builders of different {@link MappingType}'s and <code>Node</code> tree builders.
 */
public interface NodeParser {

    /**
     * Returns all dynamic {@link DataNodeParserBuilder}'s of this parser.
     *
     * @return The field builders for this parser.
     */
    List<? extends DataNodeParserBuilder> getBuilders();

    /**
     * Return the name matched to this field.
     *
     * @return The field name.
     */
    String getFieldName();

    /**
     * Returns the {@link MappingType} bound to this implementation of {@link DataNodeParser}.
     *
     * @return The mapper type.
     */
    MappingType getType();

    /**
     * Returns additional field mapping configuration of a field.
     *
     * @return A {@link FieldMap}.
     */
    FieldMap getFieldMap();
}
