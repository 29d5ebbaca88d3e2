/*
 * Tests the JSON mapper, which turns a source node tree into a Jackson JsonNode. Its builders
 * either come from a JSON schema through the factory or are built by hand, and each test maps the
 * shared source tree and compares the printed JSON. The checks cover strings, integers, arrays and
 * nested objects, a default that applies only once it is switched on, and the errors raised when a
 * source value has the wrong shape for its builder.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.json;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.setQueryPaths;
import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.stream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.json.JsonSchemaFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

class JsonMapperTest {

    /**
     * Shared input with one value of each shape: strings, an integer, a string list, a nested
     * object and a list of objects. It has no zip field, and the default test depends on that.
     */
    private final Node source = json("{\"name\":\"Ada\",\"age\":36,\"tags\":[\"a\",\"b\"],\"address\":{\"city\":\"London\"},"
            + "\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"}]}");

    @Test
    void mapsTreeToJsonFromSchema() throws Exception {
        // The schema text is relaxed JSON with bare keys and single quotes, and the test passes
        // only if the schema reader accepts it.
        Mapper<JsonNode> mapper = new JsonMapperFactoryImpl().create(JsonSchemaFactory.instance().create(stream(
                ("{properties:{name:{type:'string'},age:{type:'integer'},tags:{type:'array',items:{type:'string'}},"
                        + "address:{type:'object',properties:{city:{type:'string'}}},"
                        + "orders:{type:'array',items:{type:'object',properties:{sku:{type:'string'}}}}}}"))));
        setQueryPaths(mapper.getBuilders(), false);

        // The output must match the source exactly, including 36 staying an unquoted number.
        assertEquals("{\"name\":\"Ada\",\"age\":36,\"tags\":[\"a\",\"b\"],\"address\":{\"city\":\"London\"},"
                + "\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"}]}", mapper.map(source).toString());
        // Builder 1 is expected to be age, the second schema property, so a schema 'integer' is
        // expected to become MappingType.Long.
        assertEquals(MappingType.Long, mapper.getBuilders().get(1).getType());
        // An object whose schema declares no properties maps to an empty object.
        Mapper<JsonNode> open = new JsonMapperFactoryImpl().create(JsonSchemaFactory.instance().create(stream("{properties:{address:{type:'object'}}}")));
        setQueryPaths(open.getBuilders(), false);
        assertEquals("{\"address\":{}}", open.map(source).toString());
    }

    @Test
    void defaultReplacesMissingValueOnlyWhenEnabled() {
        // Built by hand with both names set to 'zip' and the default 'N1'. The source has no zip,
        // so only the default can fill the field.
        JsonPrimitiveMapperBuilder city = new JsonPrimitiveMapperBuilder("zip", "zip", MappingType.String, "N1", null, null);
        JsonMapperImpl mapper = new JsonMapperImpl(List.of(city));

        // While the default is disabled, the missing value leaves the field out entirely rather
        // than writing a null.
        assertEquals("{}", mapper.map(source).toString());
        // The same builder instance is changed in place, so the mapper built above sees the flag
        // without being rebuilt.
        city.setHasDefault(true);
        assertEquals("{\"zip\":\"N1\"}", mapper.map(source).toString());
    }

    @Test
    void refusesValuesOfTheWrongShape() {
        // A scalar builder pointed at 'tags', which is a list in the source.
        JsonMapperImpl scalarFromList = new JsonMapperImpl(List.of(
                new JsonPrimitiveMapperBuilder("tags", "tags", MappingType.String, null, null, null)));
        // Both builders write output field 'x': first a scalar from name, then a list from tags,
        // so the list lands on a field that already holds a scalar.
        JsonMapperImpl listOverScalar = new JsonMapperImpl(List.of(
                new JsonPrimitiveMapperBuilder("name", "x", MappingType.String, null, null, null),
                new JsonPrimitiveListMapperBuilder("tags", "x", MappingType.String, null, null, null)));

        assertThrows(MapperException.class, () -> scalarFromList.map(source));
        assertThrows(MapperException.class, () -> listOverScalar.map(source));
        // The two-argument map, which writes into a given ObjectNode, is expected to throw
        // UnsupportedOperationException for this mapper.
        assertThrows(UnsupportedOperationException.class, () -> scalarFromList.map(source, new ObjectMapper().createObjectNode()));
    }
}
