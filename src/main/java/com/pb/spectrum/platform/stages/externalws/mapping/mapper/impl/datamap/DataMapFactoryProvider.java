/*
 * Holds one DataMapFactory in a static field shared by every instance; the setter must run before
 * instance(), which throws IllegalStateException while no factory is set.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMapFactory;

public class DataMapFactoryProvider {

    private static DataMapFactory dataMapFactory;

    public void setDataMapFactory(DataMapFactory dataMapFactory) {
        DataMapFactoryProvider.dataMapFactory = dataMapFactory;
    }

    public static DataMapFactory instance() {
        if (dataMapFactory == null) {
            throw new IllegalStateException("dataMapFactory cannot be null");
        }

        return dataMapFactory;
    }
}
