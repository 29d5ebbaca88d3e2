/*
 * Accepts a source only when a path query against it finds a value; the path string is compiled
 * once into a DataNodeQueryImpl at construction.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.DataNodeQuery;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.Objects;

public class IsNotNullConditional extends Conditional {

    /**
     * The no-argument constructor leaves this null, so it must be set before canBuild is called.
     */
    private DataNodeQuery query;

    public IsNotNullConditional() {
    }

    public IsNotNullConditional(String path) {
        this.query = new DataNodeQueryImpl(path);
    }

    @Override
    public boolean canBuild(Node source) {
        // Any non-null result counts, whatever its type; only a missing value makes this false.
        return query.query(source) != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IsNotNullConditional that = (IsNotNullConditional) o;
        // Equality depends on how the two query objects compare.
        return Objects.equals(query, that.query);
    }

    @Override
    public int hashCode() {
        return Objects.hash(query);
    }

    @Override
    public String toString() {
        return "IsNotNullConditional{" +
                "query=" + query +
                '}';
    }
}
