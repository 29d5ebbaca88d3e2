/*
 * Turns a sample JSON response into DataMap records. A JSON schema is generated from the response
 * and read back as a JsonSchema, whose node builders let the parser turn the response into a Node
 * tree. A separate record Schema gives a DataMap mapper. setQueryPaths then points each of that
 * mapper's builders at its field. Finally map turns the tree into a list of records, which is
 * printed.
 */
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.g1.dcg.stage.metadata.ListFieldType;
import com.g1.dcg.stage.metadata.Schema;
import com.g1.dcg.stage.metadata.SchemaFieldType;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapFactoryProvider;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap.DataMapMapperFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.JsonDataNodeParser;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilderFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchema;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaFactory;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaGenerator;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal.JsonSchemaMarshaller;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads a JSON response through a schema made from it, and maps it to DataMap records.
 */
public class JsonToRecords {

    public static void main(String[] args) throws Exception {
        // The sample has a string, a number, a string array, a nested object, an array of objects
        // and a null, and note has no field in the record layout below.
        String response = "{\"name\":\"Ada\",\"age\":36,\"tags\":[\"math\",\"code\"],"
                + "\"address\":{\"city\":\"London\"},\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"}],\"note\":null}";

        // A JSON schema made from the sample, read back as schema text.
        ObjectMapper objectMapper = new ObjectMapper();
        // The marshaller gets its own ObjectMapper and is started before the generator is handed
        // it.
        JsonSchemaMarshaller schemaMarshaller = new JsonSchemaMarshaller();
        schemaMarshaller.setObjectMapper(new ObjectMapper());
        schemaMarshaller.start();
        JsonSchemaGenerator generator = new JsonSchemaGenerator();
        generator.setObjectMapper(objectMapper);
        generator.setJsonSchemaMarshaller(schemaMarshaller);
        // generateSchema returns a list of schema texts, and only the first one is used.
        String schemaText = generator.generateSchema(bytes(response)).get(0);
        // The schema text is read back from UTF-8 bytes into the JsonSchema whose builders the
        // parser uses.
        JsonSchema schema = JsonSchemaFactory.instance().create(bytes(schemaText));

        // The response read through the schema's builders into a node tree.
        JsonDataNodeParser parser = new JsonDataNodeParser(new JsonDataNodeBuilderFactoryImpl().create(schema));
        // The parser walks Jackson's tree of the response, not the raw text.
        Node tree = parser.parse(objectMapper.readTree(response));

        // The record layout, and a mapper for it whose builders read the tree by path.
        Schema recordSchema = new Schema(List.of(
                new Field("name", new ConcreteFieldType("string")),
                new Field("age", new ConcreteFieldType("integer")),
                new Field("tags", new ListFieldType(new ConcreteFieldType("string"))),
                new Field("address", new SchemaFieldType("Address", List.of(new Field("city", new ConcreteFieldType("string"))))),
                new Field("orders", new ListFieldType(new SchemaFieldType("Order", List.of(new Field("sku", new ConcreteFieldType("string"))))))));
        // The DataMapFactory is registered with the provider before the mapper is made and run.
        new DataMapFactoryProvider().setDataMapFactory(new DataMapFactory());
        Mapper<List<DataMap>> mapper = new DataMapMapperFactoryImpl().create(recordSchema);
        // true gives the top-level builders an empty path, so they read the tree's root node
        // itself.
        setQueryPaths(mapper.getBuilders(), true);

        System.out.println(mapper.map(tree));
    }

    /**
     * Each builder reads the field of its own name; the root, and the entry builder of an object
     * list, read the node they are given.
     */
    private static void setQueryPaths(List<? extends MapperBuilder> builders, boolean self) {
        for (MapperBuilder builder : builders) {
            // Children get self only when their parent is typed ListOfObject; for example root
            // gets "", its orders child gets "orders", and if orders is ListOfObject its entry
            // builder gets "" while the entry's sku child gets "sku".
            builder.setQueryPath(self ? "" : builder.getFieldName());
            if (builder.getBuilders() != null) {
                setQueryPaths(builder.getBuilders(), builder.getType() == MappingType.ListOfObject);
            }
        }
    }

    private static ByteArrayInputStream bytes(String text) {
        // Used for both the response and the generated schema text.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
