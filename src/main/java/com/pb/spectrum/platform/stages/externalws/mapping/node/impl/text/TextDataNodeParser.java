/*
 * Treats a whole text payload as a single value: parse stores the string in a fresh DataNode under
 * one field name, and marshal hands the string back unchanged. The no-arg form registers a nested
 * builder that writes a source value under "response". The form that takes a field name registers
 * none, so its builder list stays empty.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.text;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeParserBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TextDataNodeParser implements DataNodeParser<String> {

    public static final String RESPONSE_PARAM = "response";
    /**
     * Shared by every instance and returned by getFieldMap.
     */
    private static final FieldMap fieldMap = new FieldMap(null, false);
    private String fieldName = RESPONSE_PARAM;
    private List<DataNodeParserBuilder> builders = new ArrayList<>();

    public TextDataNodeParser() {
        builders.add(new TextDataNodeBuilder());
    }

    /**
     * Unlike the no-arg constructor, this adds no builder, so getBuilders returns an empty list.
     */
    public TextDataNodeParser(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public Node parse(String data) {
        DataNode dataNode = new DataNodeImpl();
        dataNode.put(fieldName, data);
        return dataNode;
    }

    @Override
    public String marshal(String data) {
        return data;
    }

    @Override
    public List<DataNodeParserBuilder> getBuilders() {
        return builders;
    }

    /**
     * Returns a constant root name, independent of the fieldName that parse uses.
     */
    @Override
    public String getFieldName() {
        return "SPECTRUM_ROOT";
    }

    @Override
    public MappingType getType() {
        return MappingType.String;
    }

    @Override
    public FieldMap getFieldMap() {
        return fieldMap;
    }

    /**
     * Equality and hash use fieldName only; the builder list is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextDataNodeParser that = (TextDataNodeParser) o;
        return Objects.equals(fieldName, that.fieldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName);
    }

    @Override
    public String toString() {
        return "TextDataNodeParser{" +
                "fieldName='" + fieldName + '\'' +
                '}';
    }

    /**
     * Builder that maps a source value onto the "response" field as a String, with a FieldMap
     * built from RESPONSE and true.
     */
    public static class TextDataNodeBuilder extends DataNodeParserBuilder {

        public static final String RESPONSE = "Response";
        List<DataNodeParserBuilder> builders;

        public TextDataNodeBuilder() {
            super(RESPONSE_PARAM, MappingType.String, new FieldMap(RESPONSE, true));
        }

        @Override
        public List<? extends DataNodeParserBuilder> getBuilders() {
            return builders;
        }

        @Override
        public void build(Object source, Node node) {
            // Throws ClassCastException if node is not a DataNode; source is stored as is, with no
            // conversion.
            DataNode dataNode = (DataNode) node;
            dataNode.put(fieldName, source);
        }
    }
}
