/*
 * Base for leaf builders that copy one queried value into a named field of the output, with an
 * optional conditional and an optional default. Subclasses supply setValue, which receives either
 * the queried value or the default string. There are no nested builders, so getBuilders returns
 * null.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPrimitiveMapperBuilder<T extends Object> extends MapperBuilder<T> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractPrimitiveMapperBuilder.class);

    protected Conditional conditional;
    /**
     * Defaults to false and, in this class, changes only through setHasDefault; storing a
     * defaultValue through the constructor does not switch it on.
     */
    protected boolean hasDefault;
    protected String defaultValue;

    public AbstractPrimitiveMapperBuilder() {
    }

    public AbstractPrimitiveMapperBuilder(String sourceNodePath, String fieldName, MappingType type, boolean required, String defaultValue, Conditional conditional, FieldMap fieldMap) {
        super(sourceNodePath, fieldName, type, required, fieldMap);
        if (sourceNodePath != null) {
            this.query = new DataNodeQueryImpl(sourceNodePath);
        }
        this.defaultValue = defaultValue;
        this.conditional = conditional;
    }

    @Override
    public List<MapperBuilder> getBuilders() {
        // Null marks a leaf with no child builders.
        return null;
    }

    @Override
    public void build(Node source, T output) {
        assert this.fieldName != null : "fieldName cannot be null";
        assert source != null : "source cannot be null";
        assert output != null : "parentNode cannot be null";

        // Without a query nothing is written, even for a required builder, and the conditional is
        // not evaluated.
        if (query != null) {
            if (conditional == null || conditional.canBuild(source)) {
                Object value = query.query(source);
                logger.debug("Setting queried value: {} = {}", query.getPath(), value);
                // The default is used only when the query finds nothing and hasDefault is set; for
                // example, a null result with hasDefault true and defaultValue "0" passes the
                // string "0" to setValue.
                if (value == null && hasDefault) {
                    logger.debug("Setting default value: {}={}", fieldName, defaultValue);
                    setValue(output, fieldName, defaultValue);
                } else {
                    // Otherwise the raw result is passed on, null included, so a missing value
                    // without a default still reaches setValue as null.
                    setValue(output, fieldName, value);
                }
            }
        }
    }

    @Override
    public void setQueryPath(String queryPath) {
        this.query = new DataNodeQueryImpl(queryPath);
    }

    public boolean isHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(boolean hasDefault) {
        this.hasDefault = hasDefault;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Receives either a queried value of any type or the default as a String, so implementations
     * must handle both.
     */
    protected abstract void setValue(T parentNode, String fieldName, Object value);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AbstractPrimitiveMapperBuilder<?> that = (AbstractPrimitiveMapperBuilder<?>) o;
        return Objects.equals(hasDefault, that.hasDefault) && Objects.equals(conditional, that.conditional) && Objects.equals(query, that.query) && Objects.equals(defaultValue, that.defaultValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), conditional, query, hasDefault, defaultValue);
    }
}
