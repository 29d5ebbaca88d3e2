package com.pb.spectrum.platform.stages.externalws.mapping.node.impl;

import java.util.List;

/**
 * Factory for making and populating a set of builders from a source metadata definition.
 *
 * @param <T> The type of the instance.
 * @param <S> The type of the source metadata.
 */
public interface DataNodeBuilderFactory<T, S> {

    /**
     * Constructs a set of field bound dynamic model builders.
     *
     * @param definition The dynamic model metadata instance.
     * @return A list of populated field model builders.
     */
    List<T> create(S definition);
}
