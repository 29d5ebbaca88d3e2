/*
 * Writes DataNodeParser graphs to JSON and reads them back through an injected Jackson
 * ObjectMapper. setObjectMapper must come first, then start, which registers on that mapper the
 * mixins that give each parser and builder type its type property and field rules. The marshal and
 * unmarshal methods rely on those mixins. Because addMixIn changes the injected mapper itself,
 * every other user of the same mapper sees these mixins too. Each read or write turns a Jackson
 * IOException into an unchecked MapperException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.DataMapDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapObjectDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapObjectListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.JsonDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonObjectDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonObjectListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonPrimitiveDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.text.TextDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.XmlDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlAnyDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlObjectDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlObjectListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlPrimitiveDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlPrimitiveListDataNodeBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.datamap.DataMapDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.datamap.DataMapDataNodeParserMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.datamap.DataMapObjectDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.datamap.DataMapObjectListDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json.JsonDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json.JsonDataNodeParserMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json.JsonObjectDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json.JsonObjectListDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.json.JsonPrimitiveDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.text.TextDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.text.TextDataNodeParserMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml.ObjectListXmlDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml.ObjectXmlDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml.PrimitiveListXmlDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml.PrimitiveXmlDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml.XmlAnyDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml.XmlDataNodeBuilderMixin;
import com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.xml.XmlDataNodeParserMixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class that marshals {@link com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser}
 * to/from {@link java.io.Writer} and {@link java.io.OutputStream}
 * 
 *
 */
public class DataNodeParserMarshaller {

	private static final Logger logger = LoggerFactory.getLogger(DataNodeParserMarshaller.class);

	/**
	 * Shared by all four marshal and unmarshal methods; it stays null until setObjectMapper is
	 * called.
	 */
	private ObjectMapper objectMapper;

	public void setObjectMapper(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	/**
	 * Calling this before setObjectMapper throws a NullPointerException on the first addMixIn,
	 * because objectMapper is still null.
	 */
	public void start() {

		// These two mixins carry the @parserType and @builderType subtype tables; without them
		// unmarshal cannot tell which concrete parser or builder to create.
		objectMapper.addMixIn(DataNodeParser.class, DataNodeParserMixin.class);
		objectMapper.addMixIn(DataNodeParserBuilder.class, DataNodeParserBuilderMixin.class);

		// Each format's parser and builder classes get their own mixin here. A new builder class
		// also needs an entry in the @JsonSubTypes list of DataNodeParserBuilderMixin before it
		// can be read back.
		objectMapper.addMixIn(DataMapDataNodeParser.class, DataMapDataNodeParserMixin.class);
		objectMapper.addMixIn(DataMapDataNodeBuilder.class, DataMapDataNodeBuilderMixin.class);
		objectMapper.addMixIn(DataMapObjectDataNodeBuilder.class, DataMapObjectDataNodeBuilderMixin.class);
		objectMapper.addMixIn(DataMapObjectListDataNodeBuilder.class, DataMapObjectListDataNodeBuilderMixin.class);

		objectMapper.addMixIn(JsonDataNodeParser.class, JsonDataNodeParserMixin.class);
		objectMapper.addMixIn(JsonDataNodeBuilder.class, JsonDataNodeBuilderMixin.class);
		objectMapper.addMixIn(JsonPrimitiveDataNodeBuilder.class, JsonPrimitiveDataNodeBuilderMixin.class);
		objectMapper.addMixIn(JsonObjectDataNodeBuilder.class, JsonObjectDataNodeBuilderMixin.class);
		objectMapper.addMixIn(JsonObjectListDataNodeBuilder.class, JsonObjectListDataNodeBuilderMixin.class);

		objectMapper.addMixIn(XmlDataNodeParser.class, XmlDataNodeParserMixin.class);
		objectMapper.addMixIn(XmlDataNodeBuilder.class, XmlDataNodeBuilderMixin.class);
		// The mixin class names put Object or Primitive before Xml, unlike the target classes. The
		// pairing comes from the addMixIn arguments, not from the names.
		objectMapper.addMixIn(XmlObjectDataNodeBuilder.class, ObjectXmlDataNodeBuilderMixin.class);
		objectMapper.addMixIn(XmlObjectListDataNodeBuilder.class, ObjectListXmlDataNodeBuilderMixin.class);
		objectMapper.addMixIn(XmlPrimitiveDataNodeBuilder.class, PrimitiveXmlDataNodeBuilderMixin.class);
		objectMapper.addMixIn(XmlPrimitiveListDataNodeBuilder.class, PrimitiveListXmlDataNodeBuilderMixin.class);
		objectMapper.addMixIn(XmlAnyDataNodeBuilder.class, XmlAnyDataNodeBuilderMixin.class);

		objectMapper.addMixIn(TextDataNodeParser.class, TextDataNodeParserMixin.class);
		// TextDataNodeBuilder is a nested class of TextDataNodeParser and is registered with its
		// own mixin.
		objectMapper.addMixIn(TextDataNodeParser.TextDataNodeBuilder.class, TextDataNodeBuilderMixin.class);

		logger.info("Started");
	}

	/**
	 * The checked IOException is rethrown as the unchecked MapperException, so callers need not
	 * declare it.
	 */
	public void marshal(DataNodeParser parser, Writer writer) {

		try {
			// Type info inherited from the DataNodeParser mixin adds "@parserType" with the
			// concrete parser's subtype name, for example "xml" for an XmlDataNodeParser.
			objectMapper.writeValue(writer, parser);
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	/**
	 * Same as the Writer overload, but writes encoded bytes to a stream; an IOException here also
	 * becomes a MapperException.
	 */
	public void marshal(DataNodeParser parser, OutputStream outputStream) {

		try {
			objectMapper.writeValue(outputStream, parser);
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	public DataNodeParser unmarshal(Reader reader) {

		try {
			// Reading against DataNodeParser.class makes Jackson use "@parserType" to pick the
			// class from "datamap", "json", "xml", "text" or "none". An unknown or missing value
			// fails in Jackson and surfaces as a MapperException.
			return objectMapper.readValue(reader, DataNodeParser.class);
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	/**
	 * Stream variant of unmarshal(Reader), with the same type resolution and exception wrapping.
	 */
	public DataNodeParser unmarshal(InputStream inputStream) {

		try {
			return objectMapper.readValue(inputStream, DataNodeParser.class);
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}
}
