/*
 * Base for builders that map a list of objects into an output of type T. build applies an optional
 * conditional, resolves the node to map either from a path query or from the source itself, and
 * hands a ListNode or a single DataNode to the matching subclass hook. The child builders are
 * stored and exposed through getBuilders but are not run here. The type is fixed to ListOfObject,
 * and equality covers the superclass state plus builders, conditional and query.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractObjectListMapperBuilder<T> extends MapperBuilder<T> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractObjectListMapperBuilder.class);

    protected List<MapperBuilder> builders;
    protected Conditional conditional;

    public AbstractObjectListMapperBuilder() {
    }

    public AbstractObjectListMapperBuilder(String sourceListPath, String fieldName, boolean required, List<MapperBuilder> builders, Conditional conditional, FieldMap fieldMap) {
        super(sourceListPath, fieldName, MappingType.ListOfObject, required, fieldMap);
        this.builders = builders;
        this.conditional = conditional;
    }

    /**
     * Handle the list nodes.
     *
     * @param node
     * @param output
     */
    protected abstract void handleListNode(ListNode node, T output);

    /**
     * Called instead of handleListNode when the resolved node is a single DataNode.
     */
    protected abstract void handleDataNode(DataNode node, T output);

    @Override
    public void build(Node source, T output) {
        // These assertions run only when the JVM enables assertions; otherwise null arguments pass
        // through to the later steps.
        assert this.fieldName != null : "fieldName cannot be null";
        assert builders != null : "builders cannot be null";
        assert source != null : "source cannot be null";
        assert output != null : "parentNode cannot be null";

        // Check conditional if it exists. Without a query, a required list maps the source itself.
        if (conditional == null || conditional.canBuild(source)) {
            // With no query, a non-required builder writes nothing, while a required one maps the
            // source node itself; for example, a null query with required false returns before any
            // hook runs.
            if (query == null && !required) return;
            Object node = query != null ? query.query(source) : source;

            // A query that finds nothing ends the build without calling either hook.
            if (node == null) {
                return;
            }

            // Any other node type falls through both branches and is ignored, whereas the object
            // builder throws in that case.
            if (node instanceof ListNode) {
                logger.debug("Found list node list builder");
                ListNode valueList = (ListNode) node;
                handleListNode(valueList, output);
            } else if (node instanceof DataNode) {
                logger.debug("Found data node list builder");
                DataNode value = (DataNode) node;
                handleDataNode(value, output);
            }
        }
    }

    @Override
    public void setQueryPath(String queryPath) {
        // Each call replaces the query with a new one compiled from the path.
        this.query = new DataNodeQueryImpl(queryPath);
    }

    public void setConditional(Conditional conditional) {
        this.conditional = conditional;
    }

    public List<MapperBuilder> getBuilders() {
        return builders;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Because getClass is compared, different concrete subclasses never match, and
        // super.equals must also agree.
        if (!super.equals(o)) return false;
        AbstractObjectListMapperBuilder<?> that = (AbstractObjectListMapperBuilder<?>) o;
        return Objects.equals(builders, that.builders) && Objects.equals(conditional, that.conditional) && Objects.equals(query, that.query);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), builders, conditional, query);
    }

    @Override
    public String toString() {
        return "ObjectListMapperBuilder{" +
                "fieldName=" + fieldName +
                ", type=" + type +
                ", builders=" + builders +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
