/*
 * Tests the conditionals: how IsNotNull, IsNull, And and Or guard JSON builders during mapping,
 * and what canBuild returns for each mix of conditions, including empty lists.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.json;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonMapperImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonObjectMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.json.JsonPrimitiveMapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConditionalTest {

    /**
     * The source has name and city but no zip, which the conditions below use as the missing
     * field.
     */
    private final Node source = json("{\"name\":\"Ada\",\"city\":\"London\"}");

    @Test
    void guardsBuildersByCondition() {
        // Trace: name is not null, so name is copied. IsNull(name) fails, so city is skipped. Both
        // fields are present, so the And writes both. Neither field is null, so the Or fails and
        // either is left out.
        JsonMapperImpl mapper = new JsonMapperImpl(List.of(
                copy("name", new IsNotNullConditional("name")),
                copy("city", new IsNullConditional("name")),
                new JsonObjectMapperBuilder("", "both", List.of(copy("name", null)),
                        new AndConditional(List.of(new IsNotNullConditional("name"), new IsNotNullConditional("city"))), null),
                new JsonObjectMapperBuilder("", "either", List.of(copy("city", null)),
                        new OrConditional(List.of(new IsNullConditional("name"), new IsNullConditional("city"))), null)));

        assertEquals("{\"name\":\"Ada\",\"both\":{\"name\":\"Ada\"}}", mapper.map(source).toString());
    }

    @Test
    void combinesConditions() {
        Conditional yes = new IsNotNullConditional("name");
        Conditional no = new IsNotNullConditional("zip");

        assertEquals(false, new AndConditional(List.of(yes, no)).canBuild(source));
        assertEquals(true, new AndConditional(List.of(yes, yes)).canBuild(source));
        // An empty And has no condition that fails, so it passes.
        assertEquals(true, new AndConditional(List.of()).canBuild(source));
        assertEquals(true, new OrConditional(List.of(no, yes)).canBuild(source));
        assertEquals(false, new OrConditional(List.of(no, no)).canBuild(source));
        // An empty Or has no condition that passes, so it fails.
        assertEquals(false, new OrConditional(List.of()).canBuild(source));
        // An absent field counts as null.
        assertEquals(true, new IsNullConditional("zip").canBuild(source));
    }

    /**
     * A String builder guarded by the given condition that copies field to the field of the same
     * name, as the both object in the first test shows.
     */
    private static MapperBuilder copy(String field, Conditional conditional) {
        return new JsonPrimitiveMapperBuilder(field, field, MappingType.String, null, conditional, new FieldMap(field));
    }
}
