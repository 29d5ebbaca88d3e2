/*
 * Chooses the Converter for an XML Schema type. A map from built-in type QNames to converters,
 * filled in the constructor, is checked first; a simple type missing from it is resolved through
 * its content, with restrictions followed down to a mapped base type, unions read as plain strings
 * and lists rejected. Complex types and unresolvable ones throw XmlDataNodeBuilderException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.XmlDataNodeBuilderException;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaSimpleType;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeContent;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeList;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeRestriction;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeUnion;
import org.apache.ws.commons.schema.XmlSchemaType;

/**
 * A factory to create Converter objects.
 */
public class ConverterFactory {

    /**
     * Filled only in the constructor, so repeated lookups of one name get the same converter
     * instance.
     */
    private final Map<QName,Converter> converters;
    /**
     * Returned for every union type; a separate instance from the string entry in the map.
     */
    private Converter stringConverter = new StringConverter();

    public ConverterFactory() {
        converters = new HashMap<>();

        // Several names share a converter class: string-like names and base64Binary keep the text
        // as is, decimal is parsed as a double, and int through unsignedShort go to
        // IntegerConverter. Built-in names not listed here, such as byte, miss the map.
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "string"), new StringConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "normalizedString"), new StringConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "Name"), new StringConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "NCName"), new StringConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "int"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedInt"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "integer"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "nonPositiveInteger"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "nonNegativeInteger"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "short"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedShort"), new IntegerConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "long"), new LongConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedLong"), new LongConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "float"), new FloatConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "double"), new DoubleConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "decimal"), new DoubleConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "boolean"), new BooleanConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "dateTime"), new DateTimeConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "date"), new DateConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "time"), new TimeConverter());
        converters.put(new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), new StringConverter());
    }

    /**
     * Does the factory support a converter with the provided QName?
     *
     * @param name the QName to test
     * @return true if there is a converter for the provided QName; otherwise, false
     */
    public boolean supports(QName name) {
        // Checks the map alone, so a user type restricting a mapped type gives false here even
        // though get can resolve it.
        return converters.containsKey(name);
    }

    /**
     * Get a converter by QName.
     *
     * @param name the QName
     * @return if found, the converter; otherwise, an exception is thrown
     */
    public Converter getByName(QName name) {
        // Unlike get, no restriction or union handling is tried; the name must be one of the
        // built-in keys.
        Converter converter = converters.get(name);
        if (converter == null) {
            throw new XmlDataNodeBuilderException("Unable to locate converter for type: " + name);
        }
        return converter;
    }

    /**
     * Get a converter by schema type.
     *
     * @param schemaType the schema type
     * @return if found, the converter; otherwise, an exception is thrown
     */
    public Converter get(XmlSchemaType schemaType) {
        // A type without a QName finds no entry and falls through to the checks on its content.
        QName name = schemaType.getQName();
        Converter converter = converters.get(name);
        if (converter != null) {
            return converter;
        }

        // the content may be a simple type for enumerations and patterns
        if (schemaType instanceof XmlSchemaSimpleType) {
            XmlSchemaSimpleType simpleType = (XmlSchemaSimpleType) schemaType;
            XmlSchemaSimpleTypeContent simpleTypeContent = simpleType.getContent();
            if (simpleTypeContent instanceof XmlSchemaSimpleTypeRestriction) {
                // The facets are ignored and the base type decides: a type restricting xs:string
                // to an enumeration gets the string converter.
                return handleSimpleTypeRestriction(simpleType.getParent(),
                    (XmlSchemaSimpleTypeRestriction)simpleTypeContent);
            } else if (simpleTypeContent instanceof XmlSchemaSimpleTypeList) {
                throw new XmlDataNodeBuilderException("SimpleType lists not supported");
            } else if (simpleTypeContent instanceof XmlSchemaSimpleTypeUnion) {
                // Union values are kept as text whatever the member types.
                return stringConverter;
            }
        } else {
            throw new XmlDataNodeBuilderException("schemaType is not a simple type: " + schemaType);
        }

        // Reached by a simple type whose content is none of the three kinds, such as one with no
        // content.
        throw new XmlDataNodeBuilderException("Schema Type not supported: " + schemaType);
    }

    /**
     * Example: type B restricts A, which restricts xs:int. A is not in the map, so it is looked up
     * in B's parent schema and passed to get, which follows A's restriction to xs:int and returns
     * the IntegerConverter. A base type that schema cannot find throws.
     */
    private Converter handleSimpleTypeRestriction(XmlSchema schema, XmlSchemaSimpleTypeRestriction simpleTypeRestriction) {
        QName baseTypeName = simpleTypeRestriction.getBaseTypeName();
        Converter converter = converters.get(baseTypeName);
        if (converter != null) {
            return converter;
        }

        XmlSchemaType schemaType = schema.getTypeByName(baseTypeName);
        if (schemaType != null) {
            return get(schemaType);
        }

        throw new XmlDataNodeBuilderException("Unable to locate converter for type: " + simpleTypeRestriction.getBaseTypeName());
    }
}
