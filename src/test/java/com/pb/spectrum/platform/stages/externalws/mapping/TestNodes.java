package com.pb.spectrum.platform.stages.externalws.mapping;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.json.JsonDataNodeParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Test input: node trees read from JSON text, streams of text, and mapper builders pointed at the
 * fields of their own names.
 */
public final class TestNodes {

    private TestNodes() {
    }

    public static Node json(String text) {
        try {
            return new JsonDataNodeParser().parse(new ObjectMapper().readTree(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each builder reads the field of its own name; the root (self set), and the entry builder of
     * an object list, read the node they are given.
     */
    public static void setQueryPaths(List<? extends MapperBuilder> builders, boolean self) {
        for (MapperBuilder builder : builders) {
            builder.setQueryPath(self ? "" : builder.getFieldName());
            if (builder.getBuilders() != null) {
                setQueryPaths(builder.getBuilders(), builder.getType() == MappingType.ListOfObject);
            }
        }
    }
}
