/*
 * Combines child conditionals with logical OR: canBuild is true when at least one child accepts
 * the source.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.conditional;

import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Conditional;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.List;
import java.util.Objects;

public class OrConditional extends Conditional {

    /**
     * Must be non-null before canBuild runs; an empty list yields false.
     */
    private List<Conditional> conditionals;

    public OrConditional() {
    }

    public OrConditional(List<Conditional> conditionals) {
        this.conditionals = conditionals;
    }

    @Override
    public boolean canBuild(Node source) {
        // Starts false and uses the non-short-circuit |=, so every child is evaluated even after
        // one succeeds; for results [false, true, false] the value becomes true at the second
        // child and stays true.
        boolean canBuild = false;
        for (Conditional conditional : conditionals) {
            canBuild |= conditional.canBuild(source);
        }
        return canBuild;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrConditional that = (OrConditional) o;
        return Objects.equals(conditionals, that.conditionals);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conditionals);
    }

    @Override
    public String toString() {
        return "OrConditional{" +
                "conditionals=" + conditionals +
                '}';
    }
}
