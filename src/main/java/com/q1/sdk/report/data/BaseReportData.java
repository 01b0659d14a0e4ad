/*
 * Holds one event's parameters in a private HashMap, which every holder of this object reads and
 * writes directly.
 */
package com.q1.sdk.report.data;

import java.util.HashMap;
import java.util.Map;

/** The mutable extras of one event; hooks read and add to them before they are sent. */
public class BaseReportData {
    private final HashMap<String, Object> extras = new HashMap<>();

    public BaseReportData() {
    }

    /**
     * The initial map is copied, so later puts do not reach the caller's map. A null map starts
     * the data empty.
     */
    public BaseReportData(Map<String, Object> initial) {
        if (initial != null) {
            extras.putAll(initial);
        }
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }

    public Object get(String key) {
        return extras.get(key);
    }

    public boolean has(String key) {
        return extras.containsKey(key);
    }

    /**
     * Returns the live map, not a copy: changes made through it change this data, and
     * SDKReporterUtils.platformFail relies on that.
     */
    public HashMap<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return extras.toString();
    }
}
