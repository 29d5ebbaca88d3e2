package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentExtension;
import org.apache.ws.commons.schema.XmlSchemaSimpleType;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeContent;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeList;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeRestriction;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeUnion;
import org.apache.ws.commons.schema.XmlSchemaType;

/**
 * Resolves XML Schema types to MappingType values. It follows restriction and extension chains
 * until it reaches a built-in XSD type found in one of the two tables.
 */
public class MappingTypes {

    /**
     * Keys are XSD built-in QNames. QName equality compares namespace and local part, so a
     * same-named type from another namespace never matches. Both maps are filled once in the
     * static block and only read afterwards.
     */
    private static Map<QName, MappingType> mappingTypes = new HashMap<>();
    /**
     * Uses the same keys as mappingTypes but gives the ListOf variant. anyType maps to None in
     * both. Keep the two key sets aligned, because getList returns null for a key that is missing
     * here.
     */
    private static Map<QName, MappingType> listMappingTypes = new HashMap<>();

    static {
        // String
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "string"), MappingType.String);
        // Integer
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "integer"), MappingType.Integer);
        // Every integer-derived XSD type except long maps to Integer, whatever its declared range.
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "short"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "byte"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "nonPositiveInteger"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "negativeInteger"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "nonNegativeInteger"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedByte"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedShort"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedInt"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedLong"), MappingType.Integer);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "int"), MappingType.Integer);
        // Long
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "long"), MappingType.Long);
        // Float
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "float"), MappingType.Float);
        // Double
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "decimal"), MappingType.Double);
        // decimal and double share the Double mapping.
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "double"), MappingType.Double);
        // Boolean
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "boolean"), MappingType.Boolean);
        // Base64 data
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), MappingType.String);
        // Any type (no type defined for field)
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "anyType"), MappingType.None);
        // DateTime
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "dateTime"), MappingType.DateTime);
        // Date
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "date"), MappingType.Date);
        // Time
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "time"), MappingType.Time);
        // Time Ranges
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gYearMonth"), MappingType.gYearMonth);
        // Each Gregorian partial type keeps its own mapping type rather than sharing Date.
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gYear"), MappingType.gYear);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gMonthDay"), MappingType.gMonthDay);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gDay"), MappingType.gDay);
        mappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gMonth"), MappingType.gMonth);


        // String
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "string"), MappingType.ListOfString);
        // Integer
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "integer"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "short"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "byte"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "positiveInteger"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "nonPositiveInteger"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "negativeInteger"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "nonNegativeInteger"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedByte"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedShort"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedInt"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "unsignedLong"), MappingType.ListOfInteger);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "int"), MappingType.ListOfInteger);
        // Long
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "long"), MappingType.ListOfLong);
        // Float
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "float"), MappingType.ListOfFloat);
        // Double
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "double"), MappingType.ListOfDouble);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "decimal"), MappingType.ListOfDouble);
        // Boolean
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "boolean"), MappingType.ListOfBoolean);
        // Base64 data
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), MappingType.ListOfString);
        // Any type (no type defined for field)
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "anyType"), MappingType.None);
        // DateTime
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "dateTime"), MappingType.ListOfDateTime);
        // Date
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "date"), MappingType.ListOfDate);
        // Time
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "time"), MappingType.ListOfTime);
        // Time Ranges
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gYearMonth"), MappingType.ListOfgYearMonth);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gYear"), MappingType.ListOfgYear);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gMonthDay"), MappingType.ListOfgMonthDay);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gDay"), MappingType.ListOfgDay);
        listMappingTypes.put(new QName("http://www.w3.org/2001/XMLSchema", "gMonth"), MappingType.ListOfgMonth);
    }

    /**
     * A utility method which given an attribute from an xml schema returns the mapping type associated with the given
     * attribute. This method makes the assumption that the given attribute is not a list of attributes.
     *
     * @param schemaAttribute a non-null xml schema attribute to be mapped.
     * @return the mapping type for the attribute
     * @throws IllegalArgumentException thrown when the given attribute is null.
     */
    public static MappingType get(XmlSchemaAttribute schemaAttribute) {
        // Recursive calls feed resolved targets back in, so a reference that resolves to null also
        // ends in this exception.
        if (schemaAttribute == null) {
            throw new IllegalArgumentException("schemaAttribute cannot be null");
        }

        // A ref attribute carries no type of its own, so resolve the global attribute it points
        // at.
        if (schemaAttribute.isRef()) {
            return get(schemaAttribute.getRef().getTarget());
        } else {
            // First check to see if the schema attribute's type is directly a mapping type
            MappingType mappingType = mappingTypes.get(schemaAttribute.getSchemaTypeName());
            if (mappingType != null) {
                return mappingType;
            }

            // It's not a directly defined mapping type so pass on the inference to the schemaType
            XmlSchemaType schemaType = schemaAttribute.getSchemaType();
            // The type is set when it is declared inline in the attribute or was already resolved
            // by the schema reader.
            if (schemaType != null) {
                return get(schemaType);
            } else {
                // A named type that is not yet resolved is looked up in the attribute's own schema
                // first, then across the whole schema collection. If neither has it,
                // get(XmlSchemaType) throws IllegalArgumentException.
                schemaType = schemaAttribute.getParent().getSchemaTypes().get(schemaAttribute.getSchemaTypeName());
                if (schemaType == null) {
                    schemaType = schemaAttribute.getParent().getParent().getTypeByQName(schemaAttribute.getSchemaTypeName());
                }
                return get(schemaType);
            }
        }
    }

    /**
     * A utility method which given a type from an xml schema returns the mapping type associated with the given schema
     * type.
     *
     * @param schemaType a non-null schema type to be mapped
     * @return the mapping type for the given schemaType
     * @throws IllegalArgumentException thrown when the given schemaType is null
     */
    public static MappingType get(XmlSchemaType schemaType) {
        // A base type that cannot be found in the schema reaches this check through recursion. It
        // surfaces as this exception, not as a null result.
        if (schemaType == null) {
            throw new IllegalArgumentException("schemaType cannot be null");
        }

        // Check to see if the schemaType is a mapping type by default
        MappingType mappingType = mappingTypes.get(schemaType.getQName());
        // Only types missing from the table are examined structurally. Simple types with other
        // content and types of other kinds fall through and return null.
        if (mappingType == null) {
            if (schemaType instanceof XmlSchemaSimpleType) {
                XmlSchemaSimpleTypeContent content = ((XmlSchemaSimpleType) schemaType).getContent();

                // The base type of the simple schema type is a simple type
                if (content instanceof XmlSchemaSimpleTypeRestriction) {
                    XmlSchemaSimpleTypeRestriction simpleContent = (XmlSchemaSimpleTypeRestriction) content;
                    // An inline base, an anonymous simpleType inside the restriction, takes
                    // precedence over the base type name.
                    if (simpleContent.getBaseType() != null) {
                        return get(simpleContent.getBaseType());
                    }

                    // check for a base type name and see if we can find it in a scope local reference to the underlying
                    // type, such as <xs:simpleType>
                    QName simpleTypeName = simpleContent.getBaseTypeName();
                    // A built-in base resolves without a schema lookup. For example, a restriction
                    // of xs:int with maxInclusive 10 returns Integer.
                    mappingType = mappingTypes.get(simpleTypeName);
                    if (mappingType != null) {
                        return mappingType;
                    }

                    // It doesn't exist in the context, so trace to the base type.
                    XmlSchemaSimpleType simpleType = (XmlSchemaSimpleType) schemaType.getParent().getSchemaTypes().get(simpleContent.getBaseTypeName());
                    // A base declared in another schema is found through the schema collection. The
                    // cast requires that base to be a simple type.
                    if (simpleType == null) {
                        simpleType = (XmlSchemaSimpleType) schemaType.getParent().getParent().getTypeByQName(simpleTypeName);
                    }
                    return get(simpleType);
                } else if (content instanceof XmlSchemaSimpleTypeUnion) {
                    // Force it to a string type
                    return mappingTypes.get(new QName("http://www.w3.org/2001/XMLSchema", "string"));
                } else if (content instanceof XmlSchemaSimpleTypeList) {
                    // Force it to a string type
                    return mappingTypes.get(new QName("http://www.w3.org/2001/XMLSchema", "string"));
                }
            } else if (schemaType instanceof XmlSchemaComplexType) {
                // The base type of the complex schema type is a simple type
                XmlSchemaComplexType complexType = (XmlSchemaComplexType) schemaType;
                // This is the base named by the content model derivation. When it is null, the
                // content model must be a simpleContent extension, and any other model fails the
                // cast.
                QName typeName = complexType.getBaseSchemaTypeName();
                if (typeName == null) {
                    XmlSchemaSimpleContentExtension simpleContent = (XmlSchemaSimpleContentExtension) complexType.getContentModel().getContent();
                    typeName = simpleContent.getBaseTypeName();
                }

                // check for a base type name and see if we can find it in a scope local reference to the underlying
                // type, such as <xs:complexType>
                mappingType = mappingTypes.get(typeName);
                // For example, a complex type that extends xs:decimal to add attributes maps to
                // Double.
                if (mappingType != null) {
                    return mappingType;
                }

                // It doesn't exist in the context, so trace to the base type.
                XmlSchemaType baseType = complexType.getParent().getSchemaTypes().get(typeName);
                // A base declared in another schema is found through the schema collection.
                if (baseType == null) {
                    baseType = complexType.getParent().getParent().getTypeByQName(typeName);
                }
                return get(baseType);
            }
        }

        // At this point either a mapping type has been found, or null is returned because no mapping type could be
        // found.
        return mappingType;
    }

    /**
     * Resolves like get(XmlSchemaType) but against listMappingTypes, yielding ListOf types. Union
     * and list content both give ListOfString.
     */
    public static MappingType getList(XmlSchemaType schemaType) {
        if (schemaType == null) {
            throw new IllegalArgumentException("schemaType cannot be null");
        }

        // Check to see if the schemaType is a mapping type by default
        MappingType mappingType = listMappingTypes.get(schemaType.getQName());
        if (mappingType == null) {
            if (schemaType instanceof XmlSchemaSimpleType) {
                XmlSchemaSimpleTypeContent content = ((XmlSchemaSimpleType) schemaType).getContent();

                // The base type of the simple schema type is a simple type
                if (content instanceof XmlSchemaSimpleTypeRestriction) {
                    XmlSchemaSimpleTypeRestriction simpleContent = (XmlSchemaSimpleTypeRestriction) content;
                    if (simpleContent.getBaseType() != null) {
                        // An inline base is resolved before the base type name, as in get.
                        return getList(simpleContent.getBaseType());
                    }

                    // check for a base type name and see if we can find it in a scope local reference to the underlying
                    // type, such as <xs:simpleType>
                    QName simpleTypeName = simpleContent.getBaseTypeName();
                    mappingType = listMappingTypes.get(simpleTypeName);
                    if (mappingType != null) {
                        return mappingType;
                    }

                    // It doesn't exist in the context, so trace to the base type.
                    XmlSchemaSimpleType simpleType = (XmlSchemaSimpleType) schemaType.getParent().getSchemaTypes().get(simpleContent.getBaseTypeName());
                    // The cast requires the named base to be a simple type, from this type's own
                    // schema or, through the schema collection, from another.
                    if (simpleType == null) {
                        simpleType = (XmlSchemaSimpleType) schemaType.getParent().getParent().getTypeByQName(simpleTypeName);
                    }
                    return getList(simpleType);
                } else if (content instanceof XmlSchemaSimpleTypeUnion) {
                    // Force it to a string type
                    return listMappingTypes.get(new QName("http://www.w3.org/2001/XMLSchema", "string"));
                } else if (content instanceof XmlSchemaSimpleTypeList) {
                    // Force it to a string type
                    return listMappingTypes.get(new QName("http://www.w3.org/2001/XMLSchema", "string"));
                }
            } else if (schemaType instanceof XmlSchemaComplexType) {
                // The base type of the complex schema type is a simple type
                XmlSchemaComplexType complexType = (XmlSchemaComplexType) schemaType;
                // When no base name is given, the content model must be a simpleContent extension.
                QName typeName = complexType.getBaseSchemaTypeName();
                if (typeName == null) {
                    XmlSchemaSimpleContentExtension simpleContent = (XmlSchemaSimpleContentExtension) complexType.getContentModel().getContent();
                    typeName = simpleContent.getBaseTypeName();
                }

                // check for a base type name and see if we can find it in a scope local reference to the underlying
                // type, such as <xs:complexType>
                mappingType = listMappingTypes.get(typeName);
                if (mappingType != null) {
                    return mappingType;
                }

                // It doesn't exist in the context, so trace to the base type.
                XmlSchemaType baseType = complexType.getParent().getSchemaTypes().get(typeName);
                // A base declared in another schema is found through the schema collection.
                if (baseType == null) {
                    baseType = complexType.getParent().getParent().getTypeByQName(typeName);
                }
                return getList(baseType);
            }
        }

        // At this point either a mapping type has been found, or null is returned because no mapping type could be
        // found.
        return mappingType;
    }
}
