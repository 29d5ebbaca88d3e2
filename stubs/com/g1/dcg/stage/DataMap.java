package com.g1.dcg.stage;

import java.util.LinkedHashMap;

/**
 * Stand-in for the platform's record type: a map of field name to value, kept in insertion order.
 */
public class DataMap extends LinkedHashMap<String, Object> {
}
