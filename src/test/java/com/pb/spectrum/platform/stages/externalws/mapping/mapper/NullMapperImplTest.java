/*
 * Checks that NullMapperImpl reports type none and maps any node, or a null source with a target,
 * to an empty list.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.DataNodeImpl;

import java.util.List;

import org.junit.jupiter.api.Test;

class NullMapperImplTest {

    @Test
    void mapsAnythingToAnEmptyList() {
        NullMapperImpl mapper = new NullMapperImpl();

        assertEquals("none", mapper.getType());
        assertEquals(List.of(), mapper.map(new DataNodeImpl()));
        assertEquals(List.of(), mapper.map(null, "target"));
    }
}
