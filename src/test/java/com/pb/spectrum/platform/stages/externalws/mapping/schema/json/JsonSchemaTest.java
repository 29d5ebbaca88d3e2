/*
 * Tests generating JSON schemas from sample documents and loading them again, both through
 * JsonSchemaFactory and through JsonSchemaMarshaller. The generator needs an ObjectMapper and the
 * marshaller, which is started with its own mapper in the constructor. generateSchema returns a
 * list whose first entry is the schema text. Tests check which SchemaType each sample value gets,
 * that written text reads back into ArrayJsonSchemaType and ObjectJsonSchemaType nodes and writes
 * out identically, and which samples or schemas are refused with MapperException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.json;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.stream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonMapperFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.builder.JsonDataNodeBuilderFactoryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.marshal.JsonSchemaMarshaller;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class JsonSchemaTest {

    private final JsonSchemaGenerator generator = new JsonSchemaGenerator();
    private final JsonSchemaMarshaller marshaller = new JsonSchemaMarshaller();

    /**
     * The marshaller is started before the generator receives it, so it is ready before any schema
     * is written.
     */
    JsonSchemaTest() {
        marshaller.setObjectMapper(new ObjectMapper());
        marshaller.start();
        generator.setObjectMapper(new ObjectMapper());
        generator.setJsonSchemaMarshaller(marshaller);
    }

    @Test
    void makesSchemaFromSampleAndReadsItBack() throws Exception {
        // The sample holds each JSON value kind, plus a null and an empty array.
        String text = generator.generateSchema(stream("{\"name\":\"Ada\",\"age\":36,\"ratio\":1.5,\"ok\":true,\"none\":null,"
                + "\"tags\":[\"a\"],\"addr\":{\"city\":\"X\"},\"list\":[{\"a\":1}],\"empty\":[]}")).get(0);

        JsonSchema schema = JsonSchemaFactory.instance().create(stream(text));

        assertEquals(SchemaType.Object, schema.getType());
        assertEquals(SchemaType.String, schema.getProperties().get("name").getType());
        // 36 is typed integer and 1.5 is typed number, so whole and fractional samples get
        // different types.
        assertEquals(SchemaType.Integer, schema.getProperties().get("age").getType());
        assertEquals(SchemaType.Number, schema.getProperties().get("ratio").getType());
        assertEquals(SchemaType.Boolean, schema.getProperties().get("ok").getType());
        // A null sample value has no type of its own and is typed as string.
        assertEquals(SchemaType.String, schema.getProperties().get("none").getType());
        assertEquals(SchemaType.String, ((ArrayJsonSchemaType) schema.getProperties().get("tags")).getItems().getType());
        assertEquals(SchemaType.String, ((ObjectJsonSchemaType) schema.getProperties().get("addr")).getProperties().get("city").getType());
        ObjectJsonSchemaType entry = (ObjectJsonSchemaType) ((ArrayJsonSchemaType) schema.getProperties().get("list")).getItems();
        assertEquals(SchemaType.Integer, entry.getProperties().get("a").getType());
        // An empty sample array has no item type; read back, its items are an object without properties.
        assertNull(((ObjectJsonSchemaType) ((ArrayJsonSchemaType) schema.getProperties().get("empty")).getItems()).getProperties());
    }

    @Test
    void readsWrittenSchemaBackIntoTheSameTypes() {
        // "none" is an empty object, and "at" nests an array of objects inside an object, two
        // levels down.
        String text = generator.generateSchema(stream("{\"tags\":[\"a\"],\"addr\":{\"city\":\"X\",\"at\":[{\"n\":1}]},\"none\":{}}")).get(0);

        // The marshaller is used here rather than the factory, so the concrete classes it builds
        // are checked.
        JsonSchema schema = marshaller.unmarshal(new StringReader(text));

        assertEquals(SchemaType.Object, schema.getType());
        assertEquals(SchemaType.String, ((ArrayJsonSchemaType) schema.getProperties().get("tags")).getItems().getType());
        ObjectJsonSchemaType addr = (ObjectJsonSchemaType) schema.getProperties().get("addr");
        assertEquals(SchemaType.String, addr.getProperties().get("city").getType());
        ObjectJsonSchemaType at = (ObjectJsonSchemaType) ((ArrayJsonSchemaType) addr.getProperties().get("at")).getItems();
        assertEquals(SchemaType.Integer, at.getProperties().get("n").getType());
        StringWriter again = new StringWriter();
        marshaller.marshal(schema, again);
        // Writing the loaded schema again must reproduce the generator's text exactly, including
        // key order.
        assertEquals(text, again.toString());
        // The root has three properties, tags, addr and none, which give three builders.
        assertEquals(3, new JsonDataNodeBuilderFactoryImpl().create(schema).size());
        // Builder 1 is addr's, the second property, so property order follows the sample; inside
        // it, builder 1 is the one for "at", an array of objects.
        MapperBuilder addrBuilder = new JsonMapperFactoryImpl().create(schema).getBuilders().get(1);
        assertEquals(MappingType.ListOfObject, ((MapperBuilder) addrBuilder.getBuilders().get(1)).getType());
    }

    @Test
    void writesSchemaText() {
        // Generated text carries a fixed title and description, and a root array yields type array
        // with an object schema under items.
        assertEquals("{\"title\":\"jsonSchema\",\"description\":\"schema\",\"type\":\"array\",\"items\":{\"type\":\"object\","
                + "\"properties\":{\"a\":{\"type\":\"integer\"}}}}", generator.generateSchema(stream("[{\"a\":1}]")).get(0));
    }

    @Test
    void refusesSamplesAndSchemasItCannotType() throws Exception {
        // An empty array at the root is refused, unlike a nested empty one. A mixed primitive
        // array, an object list holding a number, a bare string root and truncated text all fail
        // as well.
        assertThrows(MapperException.class, () -> generator.generateSchema(stream("[]")));
        assertThrows(MapperException.class, () -> generator.generateSchema(stream("[1,\"a\"]")));
        assertThrows(MapperException.class, () -> generator.generateSchema(stream("{\"l\":[{\"a\":1},2]}")));
        assertThrows(MapperException.class, () -> generator.generateSchema(stream("\"text\"")));
        assertThrows(MapperException.class, () -> generator.generateSchema(stream("{")));
        // Type names are case sensitive, so 'String' is not accepted.
        assertThrows(MapperException.class, () -> JsonSchemaFactory.instance().create(stream("{properties:{a:{type:'String'}}}")));
        // A root array is not a schema object and is refused.
        assertThrows(MapperException.class, () -> JsonSchemaFactory.instance().create(stream("[]")));
        // A property with no type still loads, as a plain JsonSchemaType.
        assertInstanceOf(JsonSchemaType.class, JsonSchemaFactory.instance().create(stream("{properties:{a:{}}}")).getProperties().get("a"));
        // An empty schema object defaults to the string type.
        assertEquals(SchemaType.String, JsonSchemaFactory.instance().create(stream("{}")).getType());
    }
}
