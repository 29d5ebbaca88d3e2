/*
 * Checks the two simplest parsers: the text parser stores the raw response string in a DataNode
 * under a field name, "response" by default or the name given, and marshal returns the text
 * unchanged. The null parser returns one shared empty node for any input.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.NullDataNodeParser;

import org.junit.jupiter.api.Test;

class TextDataNodeParserTest {

    @Test
    void keepsResponseTextUnderItsFieldName() {
        assertEquals("plain <b>text</b>", ((DataNode) new TextDataNodeParser().parse("plain <b>text</b>")).get("response"));
        assertEquals("ok", ((DataNode) new TextDataNodeParser("body").parse("ok")).get("body"));
        assertEquals("ok", new TextDataNodeParser().marshal("ok"));
    }

    @Test
    void emptyParserIgnoresItsInput() {
        NullDataNodeParser parser = new NullDataNodeParser();

        // The same instance is returned on each call, so identity is asserted rather than
        // equality.
        assertSame(NullDataNodeParser.EMPTY_NODE, parser.parse("anything"));
        assertEquals("7", parser.marshal(7));
    }
}
