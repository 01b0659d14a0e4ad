package com.q1.sdk.report;

import java.util.HashMap;
import java.util.Map;

/** Fluent builder of report extras. */
public class ParamsHelper {
    public static Builder createParams() {
        return new Builder();
    }

    public static class Builder {
        private final HashMap<String, Object> map = new HashMap<>();

        public Builder() {
        }

        public Builder put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return map;
        }
    }
}
