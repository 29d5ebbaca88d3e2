package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.datamap.builder.DataMapDataNodeBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser implementation for parsing Spectrum data to a {@link Node}.
 */
public class DataMapDataNodeParser implements DataNodeParser<DataMap> {

    private static final Logger logger = LoggerFactory.getLogger(DataMapDataNodeParser.class);

    // represents the top level field map
    private static final FieldMap fieldMap = new FieldMap(null, false);
    /**
     * Null selects copy mode. equals and hashCode compare only this field.
     */
    private List<DataMapDataNodeBuilder> builders;

    /**
     * Creates a parser that takes all the input data as-is and moves it to a Node.
     */
    public DataMapDataNodeParser() {
    }

    /**
     * Creates a parser that uses the given list of builders to parse the data.
     * @param builders builders used to build the node data
     */
    public DataMapDataNodeParser(List<DataMapDataNodeBuilder> builders) {
        this.builders = builders;
    }

    /**
     * With no builders the whole DataMap is copied recursively. Otherwise every builder writes
     * into one shared node, in list order. Null is returned only in copy mode for null data.
     */
    @Override
    public Node parse(DataMap data) {
        // just return the data without touching it, no mapping required
        if (builders == null) {
            return populate(data);
        }

        DataNode dataNode = new DataNodeImpl();
        // Each builder shown here returns early when its field is absent or null, so missing
        // fields are simply left out of the node rather than failing.
        this.builders.stream().forEach(builder -> builder.build(data, dataNode));
        logger.debug("Built data node: {}", dataNode);
        return dataNode;
    }

    @Override
    public String marshal(DataMap data) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public List<DataMapDataNodeBuilder> getBuilders() {
        return this.builders;
    }

    @Override
    public String getFieldName() {
        return "SPECTRUM_ROOT";
    }

    @Override
    public MappingType getType() {
        return MappingType.ListOfObject;
    }

    @Override
    public FieldMap getFieldMap() {
        return fieldMap;
    }


    // converts DataMap into a Node without using any builders; a null value leaves its field out
    private Node populate(Map data) {
        if (data == null)
            return null;

        DataNodeImpl dataNode = new DataNodeImpl();

        Iterator<Map.Entry> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();

            Object dataMapNode = entry.getValue();
            if (dataMapNode instanceof DataMap) {
                DataMap objectNode = (DataMap) dataMapNode;
                Node childNode = populate(objectNode);
                dataNode.put((String) entry.getKey(), childNode);
            } else if (dataMapNode instanceof List) {
                List arrayNode = (List) entry.getValue();
                List<DataNode> dataNodes = populate(arrayNode);
                dataNode.put((String) entry.getKey(), dataNodes);
            }
            else if (dataMapNode == null ||
                    dataMapNode instanceof String ||
                    dataMapNode instanceof Integer ||
                    dataMapNode instanceof Long ||
                    dataMapNode instanceof Float ||
                    dataMapNode instanceof Double ||
                    dataMapNode instanceof Boolean) {
                dataNode.put((String) entry.getKey(), dataMapNode);
            } else {
                throw new MapperException("Unsupported data map node type: " + dataMapNode.getClass().getName());
            }
        }

        return dataNode;

    }


    /**
     * Element order is kept, and nested lists stay lists of lists. An empty input list gives an
     * empty result list. Elements follow the same type rules as map values; a null element is kept.
     */
    private List populate(List arrayNode)  {

        List dataNodes = new ArrayList<>();

        for (Object dataMapNode : arrayNode) {
            if (dataMapNode instanceof DataMap) {
                Node childNode = populate((DataMap)dataMapNode);
                dataNodes.add(childNode);
            } else if (dataMapNode instanceof List) {
                List nodes = populate((List) dataMapNode);
                dataNodes.add(nodes);
            }
            else if (dataMapNode == null ||
                    dataMapNode instanceof String ||
                    dataMapNode instanceof Integer ||
                    dataMapNode instanceof Long ||
                    dataMapNode instanceof Float ||
                    dataMapNode instanceof Double ||
                    dataMapNode instanceof Boolean) {
                dataNodes.add(dataMapNode);
            } else {
                throw new MapperException("Unsupported data map node type: " + dataMapNode.getClass().getName());
            }
        }

        return dataNodes;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataMapDataNodeParser that = (DataMapDataNodeParser) o;
        return Objects.equals(builders, that.builders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(builders);
    }

    @Override
    public String toString() {
        return "DataMapDataNodeParser{" +
                "builders=" + builders +
                '}';
    }
}
