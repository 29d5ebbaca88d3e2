package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.ws.commons.schema.XmlSchemaAll;
import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaAttributeOrGroupRef;
import org.apache.ws.commons.schema.XmlSchemaChoice;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaContent;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaForm;
import org.apache.ws.commons.schema.XmlSchemaSequence;
import org.apache.ws.commons.schema.XmlSchemaSimpleContent;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentExtension;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.apache.ws.commons.schema.XmlSchemaUse;
import org.apache.ws.commons.schema.utils.XmlSchemaObjectBase;

/**
 * Makes XML mapper builders from XSD declarations. Elements with element content become object
 * builders, elements of simple type or simple content become primitive builders, attributes become
 * attribute builders, and repeating elements become unwrapped list builders. Source paths, defaults
 * and conditions are left null for the caller to set.
 */
public class XmlMapperBuilderFactory {

    /**
     * Builds the builder for an element; for a root element, the one builder of the mapper.
     */
    public MapperBuilder create(XmlSchemaElement element) {
        // A reference takes its name, type and namespace from the global element, and its
        // occurrence from the reference. Global elements are always qualified.
        XmlSchemaElement target = element.isRef() ? element.getRef().getTarget() : element;
        String namespaceURI = target.getQName().getNamespaceURI();
        String name = target.getName();
        boolean qualified = target.isTopLevel() || target.getForm() == XmlSchemaForm.QUALIFIED;
        boolean required = element.getMinOccurs() > 0;
        XmlSchemaType schemaType = getSchemaType(target);

        if (element.getMaxOccurs() > 1) {
            if (hasElementContent(schemaType)) {
                // The entry builder writes each item of the list it is handed, so it needs no path.
                MapperBuilder entryBuilder = create(schemaType, namespaceURI, name, true, qualified);
                return new XmlObjectListMapperBuilder(null, namespaceURI, name, required, qualified, false,
                        Collections.singletonList(entryBuilder), null, new FieldMap(name));
            }
            return new XmlPrimitiveListMapperBuilder(null, namespaceURI, name, MappingTypes.getList(schemaType),
                    required, qualified, false, name, null, null, null, new FieldMap(name));
        }
        return create(schemaType, namespaceURI, name, required, qualified);
    }

    /**
     * Builds the builder for an element of the given type, named name, in the type's namespace. It
     * is qualified and required, so with no path set it writes the node it is given, as a root does.
     */
    public MapperBuilder create(XmlSchemaType schemaType, String name) {
        return create(schemaType, schemaType.getParent().getLogicalTargetNamespace(), name, true, true);
    }

    private MapperBuilder create(XmlSchemaType schemaType, String namespaceURI, String name, boolean required,
                                 boolean qualified) {
        if (hasElementContent(schemaType)) {
            XmlSchemaComplexType complexType = (XmlSchemaComplexType) schemaType;
            List<MapperBuilder> builders = new ArrayList<>();
            addParticle(complexType.getParticle(), builders);
            addAttributes(complexType.getAttributes(), builders);
            return new XmlObjectMapperBuilder(null, namespaceURI, name, required, qualified, builders, null,
                    new FieldMap(name));
        }

        // A simple-content type keeps its attributes as builders, which run on the element written.
        List<MapperBuilder> builders = null;
        if (schemaType instanceof XmlSchemaComplexType) {
            XmlSchemaContent content = ((XmlSchemaComplexType) schemaType).getContentModel().getContent();
            if (content instanceof XmlSchemaSimpleContentExtension) {
                builders = new ArrayList<>();
                addAttributes(((XmlSchemaSimpleContentExtension) content).getAttributes(), builders);
            }
        }
        return new XmlPrimitiveMapperBuilder(null, namespaceURI, name, MappingTypes.get(schemaType), required,
                qualified, false, null, null, builders, new FieldMap(name));
    }

    private MapperBuilder create(XmlSchemaAttribute attribute) {
        XmlSchemaAttribute target = attribute.isRef() ? attribute.getRef().getTarget() : attribute;
        boolean qualified = target.isTopLevel() || target.getForm() == XmlSchemaForm.QUALIFIED;
        return new XmlPrimitiveMapperBuilder(null, target.getQName().getNamespaceURI(), target.getName(),
                MappingTypes.get(attribute), attribute.getUse() == XmlSchemaUse.REQUIRED, qualified, true, null,
                null, null, new FieldMap(target.getName()));
    }

    /**
     * Adds a builder for each element of a sequence, choice or all, in document order, going into
     * nested groups. Wildcards get no builder.
     */
    private void addParticle(XmlSchemaObjectBase particle, List<MapperBuilder> builders) {
        if (particle instanceof XmlSchemaElement) {
            builders.add(create((XmlSchemaElement) particle));
        } else if (particle instanceof XmlSchemaSequence) {
            ((XmlSchemaSequence) particle).getItems().forEach(item -> addParticle(item, builders));
        } else if (particle instanceof XmlSchemaChoice) {
            ((XmlSchemaChoice) particle).getItems().forEach(item -> addParticle(item, builders));
        } else if (particle instanceof XmlSchemaAll) {
            ((XmlSchemaAll) particle).getItems().forEach(item -> addParticle(item, builders));
        }
    }

    private void addAttributes(List<XmlSchemaAttributeOrGroupRef> attributes, List<MapperBuilder> builders) {
        for (XmlSchemaAttributeOrGroupRef attribute : attributes) {
            if (attribute instanceof XmlSchemaAttribute) {
                builders.add(create((XmlSchemaAttribute) attribute));
            }
        }
    }

    private boolean hasElementContent(XmlSchemaType schemaType) {
        return schemaType instanceof XmlSchemaComplexType
                && !(((XmlSchemaComplexType) schemaType).getContentModel() instanceof XmlSchemaSimpleContent);
    }

    /**
     * The element's type, inline or by name: from the element itself, its own schema, then the
     * schema collection. Null when none of them has it.
     */
    private XmlSchemaType getSchemaType(XmlSchemaElement element) {
        XmlSchemaType schemaType = element.getSchemaType();
        if (schemaType == null) {
            schemaType = element.getParent().getSchemaTypes().get(element.getSchemaTypeName());
        }
        if (schemaType == null) {
            schemaType = element.getParent().getParent().getTypeByQName(element.getSchemaTypeName());
        }
        return schemaType;
    }
}
