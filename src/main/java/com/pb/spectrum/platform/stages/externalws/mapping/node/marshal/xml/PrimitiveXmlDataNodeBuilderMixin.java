/*
 * Jackson mix-in that marks the private fields of the XML primitive builder, which are its
 * attribute and self flags, converter and child builders, so they are written and read back.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert.Converter;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.ConverterDeserializer;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.ConverterSerializer;

import java.util.List;

public abstract class PrimitiveXmlDataNodeBuilderMixin {

    /**
     * Set in the saved test parser on id and currency, which are read as attributes.
     */
    @JsonProperty
    private boolean attribute;

    /**
     * In the saved test parser amount sets self, and its builders list holds the currency
     * attribute builder.
     */
    @JsonProperty
    private boolean self;

    /**
     * Stored as the QName of the converter's XSD type.
     */
    @JsonProperty
    @JsonSerialize(using = ConverterSerializer.class)
    @JsonDeserialize(using = ConverterDeserializer.class)
    private Converter converter;

    @JsonProperty
    private List<XmlDataNodeBuilder> builders;

}
