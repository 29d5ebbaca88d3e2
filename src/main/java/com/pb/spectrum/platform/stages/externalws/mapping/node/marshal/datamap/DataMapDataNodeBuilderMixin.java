package com.pb.spectrum.platform.stages.externalws.mapping.node.marshal.datamap;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public abstract class DataMapDataNodeBuilderMixin {

    /**
     * The primitive builders always return null here, so it is not written. The object builders
     * write their list through their own mix-ins.
     */
    @JsonIgnore
    abstract List<?> getBuilders();

}
