/*
 * Tests path queries over a DataNode tree: a path is checked when the query is built and resolved
 * when query is called on a node. The cases cover names, list indexes, a leading slash that starts
 * from the root, projecting a name over a list, null results for missing data, and errors for
 * malformed paths or values of the wrong shape.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DataNodeQueryImplTest {

    /**
     * The third order has no sku, and the projection case depends on that.
     */
    private final DataNode root = (DataNode) json(
            "{\"name\":\"Ada\",\"tags\":[\"a\",\"b\"],\"address\":{\"city\":\"London\"},\"orders\":[{\"sku\":\"A1\"},{\"sku\":\"B2\"},{\"qty\":3}]}");

    @Test
    void findsValuesByPath() {
        assertEquals("London", new DataNodeQueryImpl("address/city").query(root));
        // Indexes start at 0, so orders[1] is the second order.
        assertEquals("B2", new DataNodeQueryImpl("orders[1]/sku").query(root));
        assertEquals("b", new DataNodeQueryImpl("tags[1]").query(root));
        // From a nested node, a leading "/" starts at the top of the tree.
        DataNode address = (DataNode) root.get("address");
        assertEquals("Ada", new DataNodeQueryImpl("/name").query(address));
        // '/' alone returns the root node itself, and an empty path returns the queried node
        // itself, as assertSame checks.
        assertSame(root, new DataNodeQueryImpl("/").query(address));
        assertSame(address, new DataNodeQueryImpl("").query(address));
        // A name on a list projects it over every entry, with null where an entry lacks it.
        assertEquals(Arrays.asList("A1", "B2", null), new DataNodeQueryImpl("orders/sku").query(root));
    }

    @Test
    void missingValuesGiveNull() {
        assertNull(new DataNodeQueryImpl("nothing/here").query(root));
        // Index 3 is one past the last of three orders. An out-of-range index, a negative index
        // and an index on a missing name all give null rather than an error.
        assertNull(new DataNodeQueryImpl("orders[3]").query(root));
        assertNull(new DataNodeQueryImpl("orders[-1]").query(root));
        assertNull(new DataNodeQueryImpl("nothing[0]").query(root));
    }

    @Test
    void refusesBadPaths() {
        // These paths are refused when the query is built: '..', characters not allowed in names,
        // a non-numeric index and repeated indexes. A null path raises IllegalArgumentException
        // instead.
        assertThrows(MapperException.class, () -> new DataNodeQueryImpl("address/../name"));
        assertThrows(MapperException.class, () -> new DataNodeQueryImpl("na*me"));
        assertThrows(MapperException.class, () -> new DataNodeQueryImpl("orders[x]"));
        assertThrows(MapperException.class, () -> new DataNodeQueryImpl("orders[1][2]"));
        assertThrows(IllegalArgumentException.class, () -> new DataNodeQueryImpl(null));
        // A plain value before the last segment, or an index on a non-list, is an error.
        assertThrows(IllegalArgumentException.class, () -> new DataNodeQueryImpl("name/first").query(root));
        assertThrows(MapperException.class, () -> new DataNodeQueryImpl("name[0]").query(root));
    }
}
