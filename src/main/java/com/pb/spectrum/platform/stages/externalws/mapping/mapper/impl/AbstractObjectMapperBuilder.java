/*
 * Base for builders that create one child object per source object and fill it by running nested
 * builders. build checks the optional conditional and resolves the node from the query or from the
 * source itself. For a DataNode it creates one child through createNode; for a ListNode it creates
 * one child per element, running every nested builder against that element. Subclasses supply only
 * createNode, and the type is fixed to Object.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl;

import com.pb.spectrum.platform.stages.externalws.mapping.FieldMap;
import com.pb.spectrum.platform.stages.externalws.mapping.MappingType;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.DataNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.ListNode;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractObjectMapperBuilder<T> extends MapperBuilder<T> {

    /**
     * Starts as an empty list, so a builder made with the no-argument constructor runs no children
     * rather than failing.
     */
    protected List<MapperBuilder> builders = new ArrayList<>();
    protected Conditional conditional;

    public AbstractObjectMapperBuilder() {
    }

    public AbstractObjectMapperBuilder(String sourceNodePath, String fieldName, boolean required, List<MapperBuilder> builders, Conditional conditional, FieldMap fieldMap) {
        super(sourceNodePath, fieldName, MappingType.Object, required, fieldMap);
        assert builders != null : "builders cannot be null";

        this.builders = builders;

        // A non-null path is compiled into a query here; a null one leaves query as the superclass
        // set it, and that value later decides whether the source itself is used.
        if (sourceNodePath != null) {
            this.query = new DataNodeQueryImpl(sourceNodePath);
        }
        this.conditional = conditional;
    }

    @Override
    public void build(Node source, T output) {
        assert this.fieldName != null : "fieldName cannot be null";
        assert builders != null : "builders cannot be null";
        assert source != null : "source cannot be null";
        assert output != null : "parentNode cannot be null";

        // Check conditional
        if (conditional != null && !conditional.canBuild(source)) return;

        // If queryPath is present, attempt to get value to construct next source node
        if (query == null && !required) {
            // With no query and required false, nothing is created and the output is left
            // untouched.
            return;
        }
        // Without a query, a required builder maps the source node itself, so its children read
        // from the same node as the parent.
        Object node = query != null ? query.query(source) : source;

        if (node == null) {
            return;
        }

        if (node instanceof DataNode) {
            // Construct object
            DataNode dataNode = (DataNode) node;
            // The child object is created before the nested builders run, and each of them writes
            // into it using the same DataNode as its source.
            T newNode = createNode(output);
            // Apply results from child builders
            builders.forEach(builder -> builder.build(dataNode, newNode));
        } else if (node instanceof ListNode) {
            ListNode listNode = (ListNode)node;
            // Creates one new child per element, in list order: a three-element list gives three
            // createNode calls, each followed by every nested builder. Each element must be a Node
            // for the cast below.
            listNode.forEach(n -> {
                T newNode = createNode(output);
                // Apply results from child builders
                builders.forEach(builder -> builder.build((Node) n, newNode));
            });
        } else {
            // Any resolved value that is neither a DataNode nor a ListNode fails the whole
            // mapping, and the message names the offending class.
            throw new MapperException("Unsupported node type: " + node.getClass().getName());
        }
    }

    @Override
    public List<MapperBuilder> getBuilders() {
        return builders;
    }

    @Override
    public void setQueryPath(String queryPath) {
        this.query = new DataNodeQueryImpl(queryPath);
    }

    /**
     * Create an object node.
     *
     * @param parentNode The parent object.
     * @return The child node.
     */
    protected abstract T createNode(T parentNode);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AbstractObjectMapperBuilder<?> that = (AbstractObjectMapperBuilder<?>) o;
        return Objects.equals(builders, that.builders) && Objects.equals(conditional, that.conditional) && Objects.equals(query, that.query);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), builders, conditional, query);
    }

    @Override
    public String toString() {
        return "AbstractObjectMapperBuilder{" +
                "builders=" + builders +
                ", conditional=" + conditional +
                ", query=" + query +
                '}';
    }
}
