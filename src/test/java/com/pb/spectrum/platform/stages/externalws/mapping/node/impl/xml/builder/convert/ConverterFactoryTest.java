/*
 * Checks how ConverterFactory picks a text converter for an XML Schema type. getByName looks up
 * built-in XSD type names. get takes a schema type object, follows restrictions to their base, and
 * refuses list types, unresolved bases and complex types. Each converter turns lexical text into a
 * Java or platform value, and names with no converter throw XmlDataNodeBuilderException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;
import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilderException;

import java.io.StringReader;
import java.time.Instant;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.junit.jupiter.api.Test;

class ConverterFactoryTest {

    /**
     * The XML Schema namespace URI that qualifies every built-in type name below.
     */
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final ConverterFactory factory = new ConverterFactory();

    @Test
    void convertsTextByTypeName() {
        // unsignedShort values fit an int, so "42" comes back as Integer 42.
        assertEquals(42, factory.getByName(new QName(XSD, "unsignedShort")).convert("42"));
        assertEquals(3000000000L, factory.getByName(new QName(XSD, "long")).convert("3000000000"));
        // decimal is read as a Double, so it compares equal to the literal 2.5.
        assertEquals(2.5, factory.getByName(new QName(XSD, "decimal")).convert("2.5"));
        assertEquals(2.5f, factory.getByName(new QName(XSD, "float")).convert("2.5"));
        // XSD boolean accepts "1" as true.
        assertEquals(true, factory.getByName(new QName(XSD, "boolean")).convert("1"));
        // base64Binary text is returned as is, not decoded.
        assertEquals("x", factory.getByName(new QName(XSD, "base64Binary")).convert("x"));
        // The offset is applied: 12:00 at +02:00 is 10:00 UTC, the instant the DateTime must hold.
        assertEquals(new DateTime(java.util.Date.from(Instant.parse("2024-05-01T10:00:00Z"))),
                factory.getByName(new QName(XSD, "dateTime")).convert("2024-05-01T12:00:00+02:00"));
        assertEquals(new Date(java.util.Date.from(Instant.parse("2024-05-01T00:00:00Z"))),
                factory.getByName(new QName(XSD, "date")).convert("2024-05-01Z"));
        // For time, only the class of the result is checked.
        assertEquals(Time.class, factory.getByName(new QName(XSD, "time")).convert("10:00:00Z").getClass());
        assertTrue(factory.supports(new QName(XSD, "int")));
        // supports reports false for a name with no converter, and getByName then throws instead
        // of returning null.
        assertFalse(factory.supports(new QName(XSD, "anyURI")));
        assertThrows(XmlDataNodeBuilderException.class, () -> factory.getByName(new QName(XSD, "anyURI")));
        // Integer types wider than int give a Long past the int range; text that is no number throws.
        assertEquals(3000000000L, factory.getByName(new QName(XSD, "unsignedInt")).convert("3000000000"));
        assertEquals(-3000000000L, factory.getByName(new QName(XSD, "integer")).convert("-3000000000"));
        // The int converter lets the parse error through as is, not wrapped in
        // XmlDataNodeBuilderException.
        assertThrows(NumberFormatException.class, () -> factory.getByName(new QName(XSD, "int")).convert("x"));
    }

    @Test
    void convertsTextBySchemaType() {
        // Level restricts Small, which restricts xs:int, so the factory must walk two levels of
        // base types to reach a built-in.
        XmlSchema schema = new XmlSchemaCollection().read(new StringReader("<xs:schema xmlns:xs='" + XSD + "' xmlns:t='urn:t' targetNamespace='urn:t'>"
                + "<xs:simpleType name='Small'><xs:restriction base='xs:int'><xs:maxInclusive value='10'/></xs:restriction></xs:simpleType>"
                + "<xs:simpleType name='Level'><xs:restriction base='t:Small'><xs:enumeration value='1'/></xs:restriction></xs:simpleType>"
                + "<xs:simpleType name='Either'><xs:union memberTypes='xs:int xs:date'/></xs:simpleType>"
                + "<xs:simpleType name='Many'><xs:list itemType='xs:int'/></xs:simpleType>"
                + "<xs:simpleType name='Lost'><xs:restriction base='t:Nowhere'/></xs:simpleType>"
                + "<xs:complexType name='Box'><xs:sequence><xs:element name='a' type='xs:int'/></xs:sequence></xs:complexType>"
                + "</xs:schema>"));

        // The converter only reads text: "7" converts to Integer 7 even though the enumeration
        // lists only 1.
        assertEquals(7, factory.get(schema.getTypeByName("Level")).convert("7"));
        // A union gives a text converter: "x" comes back unchanged as a String, neither int nor
        // date.
        assertEquals("x", factory.get(schema.getTypeByName("Either")).convert("x"));
        // Converters compare by value, so a restriction of xs:int yields a converter equal to a
        // new IntegerConverter.
        assertEquals(new IntegerConverter(), factory.get(schema.getTypeByName("Small")));
        // A list type, a restriction of an undefined base and a complex type are each refused when
        // the converter is looked up.
        assertThrows(XmlDataNodeBuilderException.class, () -> factory.get(schema.getTypeByName("Many")));
        assertThrows(XmlDataNodeBuilderException.class, () -> factory.get(schema.getTypeByName("Lost")));
        assertThrows(XmlDataNodeBuilderException.class, () -> factory.get(schema.getTypeByName("Box")));
    }
}
