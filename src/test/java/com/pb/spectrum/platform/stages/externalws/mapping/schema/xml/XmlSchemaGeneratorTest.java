/*
 * Checks that XmlSchemaGenerator infers one XSD from a sample XML document, that the result parses
 * with the Apache XmlSchema library into the expected elements and attributes, and that a
 * malformed sample raises MapperException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.xml;

import static com.pb.spectrum.platform.stages.externalws.mapping.TestNodes.stream;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;

import java.io.StringReader;
import java.util.List;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaSequence;
import org.junit.jupiter.api.Test;

class XmlSchemaGeneratorTest {

    @Test
    void makesSchemaFromSample() {
        List<String> schemas = new XmlSchemaGenerator().generateSchema(stream(
                "<shop><name>Acme</name><item code='1'><title>Pen</title></item><item code='2'><title>Ink</title></item></shop>"));

        assertEquals(1, schemas.size());
        XmlSchema schema = new XmlSchemaCollection().read(new StringReader(schemas.get(0)));
        XmlSchemaComplexType shop = (XmlSchemaComplexType) schema.getElementByName("shop").getSchemaType();
        List<?> items = ((XmlSchemaSequence) shop.getParticle()).getItems();
        assertEquals("name", ((XmlSchemaElement) items.get(0)).getName());
        XmlSchemaElement item = (XmlSchemaElement) items.get(1);
        assertEquals("item", item.getName());
        // item appears twice in the sample, so it is declared unbounded, which the library reports
        // as Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, item.getMaxOccurs());
        // The code attribute on item becomes an attribute of item's complex type.
        assertEquals("code", ((XmlSchemaAttribute) ((XmlSchemaComplexType) item.getSchemaType()).getAttributes().get(0)).getName());
    }

    @Test
    void refusesMalformedSample() {
        // The name element is never closed, so the sample is not well-formed XML.
        assertThrows(MapperException.class, () -> new XmlSchemaGenerator().generateSchema(stream("<shop><name></shop>")));
    }
}
