/*
 * Jackson mixin that, once registered on DataNodeParserBuilder, lets builder types round-trip
 * through JSON. On write each builder gets an "@builderType" property holding its subtype name
 * from the list below. On read that property picks the concrete class, so
 * {"@builderType":"jsonObject", ...} becomes a JsonObjectDataNodeBuilder. A builder class not
 * listed here cannot be resolved from its name when reading. The three annotated fields add shared
 * properties to every builder.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapObjectDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapObjectListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapPrimitiveDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapPrimitiveListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonObjectDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonObjectListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonPrimitiveDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonPrimitiveListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.text.TextDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlAnyDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlObjectDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlObjectListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlPrimitiveDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlPrimitiveListDataNodeBuilder;

/**
 * Defines all of the concrete classes of {@link com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder}
 * for marshaling
 * 
 * When adding a new builder implementation, make sure to add a reference to
 * it here in the {@link com.fasterxml.jackson.annotation.JsonSubTypes}
 * 
 * 
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "@builderType")
@JsonSubTypes({ @JsonSubTypes.Type(name = "xmlPrimitive", value = XmlPrimitiveDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "xmlPrimitiveList", value = XmlPrimitiveListDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "xmlObject", value = XmlObjectDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "xmlObjectList", value = XmlObjectListDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "xmlAny", value = XmlAnyDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "datamapPrimitive", value = DataMapPrimitiveDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "datamapPrimitiveList", value = DataMapPrimitiveListDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "datamapObject", value = DataMapObjectDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "datamapObjectList", value = DataMapObjectListDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "jsonPrimitive", value = JsonPrimitiveDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "jsonPrimitiveList", value = JsonPrimitiveListDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "jsonObject", value = JsonObjectDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "jsonObjectList", value = JsonObjectListDataNodeBuilder.class),
		@JsonSubTypes.Type(name = "text", value = TextDataNodeParser.TextDataNodeBuilder.class) })
public abstract class DataNodeParserBuilderMixin {
	// Jackson mixins copy annotations onto target members with the same name, so this field must
	// keep the name of the builder's own field. @JsonProperty makes Jackson read and write it even
	// though it is protected rather than public.
	@JsonProperty
	protected String fieldName;

	// Written and read as the builder's mapping type, under the same name-matching rule as
	// fieldName.
	@JsonProperty
	protected MappingType type;

	// The builder's FieldMap is nested inside the builder's JSON and bound back through Jackson's
	// normal handling for FieldMap.
	@JsonProperty
	protected FieldMap fieldMap;
}
