package com.g1.dcg.stage;

/**
 * Stand-in for the platform's record factory.
 */
public class DataMapFactory {

    public DataMap create() {
        return new DataMap();
    }
}
