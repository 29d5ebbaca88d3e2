/*
 * Infers XSD text from one sample XML instance. XmlBeans parses the stream, and createSchema runs
 * it through an inst2xsd strategy configured there. Each resulting schema document is saved to its
 * own string, in the order XmlBeans returns them. Parse and I/O failures come back as
 * MapperException.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.schema.xml;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.schema.SchemaGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.inst2xsd.Inst2XsdOptions;
import org.apache.xmlbeans.impl.inst2xsd.RussianDollStrategy;
import org.apache.xmlbeans.impl.inst2xsd.SalamiSliceStrategy;
import org.apache.xmlbeans.impl.inst2xsd.VenetianBlindStrategy;
import org.apache.xmlbeans.impl.inst2xsd.XsdGenStrategy;
import org.apache.xmlbeans.impl.inst2xsd.util.TypeSystemHolder;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;

/**
 * Generates schema from xml using XmlBeans
 */
public class XmlSchemaGenerator implements SchemaGenerator {

    @Override
    public List<String> generateSchema(InputStream inputStream) throws MapperException {
        try {
            XmlObject xmlObject = XmlObject.Factory.parse(inputStream);
            SchemaDocument[] documents = createSchema(xmlObject);
            List<String> schemas = new ArrayList<>();
            for (SchemaDocument document : documents) {
                StringWriter writer = new StringWriter();
                document.save(writer);
                schemas.add(writer.toString());
            }
            return schemas;
        } catch (XmlException | IOException e) {
            throw new MapperException(e);
        }
    }

    private SchemaDocument[] createSchema(XmlObject xmlObject) {
        Inst2XsdOptions options = new Inst2XsdOptions();
        // Russian doll design nests each element's type anonymously inside its element declaration
        // instead of declaring named global types.
        options.setDesign(Inst2XsdOptions.DESIGN_RUSSIAN_DOLL);
        // Repeated sample values never become enumerations, so the schema does not limit a field
        // to the values seen in the sample.
        options.setUseEnumerations(Inst2XsdOptions.ENUMERATION_NEVER);
        // Simple content is typed as string rather than inferred from the sample, so a sample
        // <id>42</id> does not restrict id to integers.
        options.setSimpleContentTypes(Inst2XsdOptions.SIMPLE_CONTENT_TYPES_STRING);

        TypeSystemHolder typeSystemHolder = new TypeSystemHolder();
        XsdGenStrategy strategy;
        // The design is fixed to Russian doll above, so with these options only the first case
        // runs.
        switch (options.getDesign()) {
            case Inst2XsdOptions.DESIGN_RUSSIAN_DOLL:
                strategy = new RussianDollStrategy();
                break;
            case Inst2XsdOptions.DESIGN_SALAMI_SLICE:
                strategy = new SalamiSliceStrategy();
                break;
            case Inst2XsdOptions.DESIGN_VENETIAN_BLIND:
                strategy = new VenetianBlindStrategy();
                break;
            default:
                throw new IllegalArgumentException("Unknown design: " + options.getDesign());
        }
        // The one-element array means only this single instance shapes the inferred types, which
        // the strategy collects in typeSystemHolder.
        strategy.processDoc(new XmlObject[]{xmlObject}, options, typeSystemHolder);
        return typeSystemHolder.getSchemaDocuments();
    }
}
