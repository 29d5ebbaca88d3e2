/*
 * Jackson mixin registered on DataNodeParser that makes parsers polymorphic in JSON. Each parser
 * is written with "@parserType" set to one of the names below, and reading picks the class from
 * that property, so {"@parserType":"none"} yields a NullDataNodeParser. The three getters are
 * hidden from JSON.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.NullDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.DataMapDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.JsonDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.text.TextDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.XmlDataNodeParser;

/**
 * Defines all of the concrete classes of {@link com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser}
 * for marshaling
 * 
 * When adding a new data node parser implementation, make sure to add a reference to
 * it in the {@link com.fasterxml.jackson.annotation.JsonSubTypes}
 * 
 * 
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "@parserType")
@JsonSubTypes({ @JsonSubTypes.Type(name = "datamap", value = DataMapDataNodeParser.class),
		@JsonSubTypes.Type(name = "json", value = JsonDataNodeParser.class),
		@JsonSubTypes.Type(name = "xml", value = XmlDataNodeParser.class),
		@JsonSubTypes.Type(name = "text", value = TextDataNodeParser.class),
		@JsonSubTypes.Type(name = "none", value = NullDataNodeParser.class) })
public abstract class DataNodeParserMixin {

	// Matched to the parser's getter by name and signature. @JsonIgnore keeps the field name, type
	// and field map out of the parser's own JSON at this level.
	@JsonIgnore
	abstract String getFieldName();

	@JsonIgnore
	abstract MappingType getType();

	@JsonIgnore
	abstract FieldMap getFieldMap();
}
