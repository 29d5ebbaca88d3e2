package com.pb.spectrum.platform.stages.externalws.mapping.node.impl.xml.builder.convert;

import java.util.Objects;

import javax.xml.namespace.QName;

/**
 * Base of the converters. A converter is known by the XSD type QName it was made for, so two
 * converters of the same class and name are equal, as they are after a save and load.
 */
public abstract class AbstractConverter implements Converter {

    private final QName name;

    protected AbstractConverter(QName name) {
        this.name = name;
    }

    @Override
    public QName getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractConverter that = (AbstractConverter) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
