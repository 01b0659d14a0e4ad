package com.q1.sdk.common.sdk.dynamic;

import com.q1.sdk.common.constants.PlatformConstants;

import java.util.HashMap;
import java.util.Map;

/** A dynamic API request: the method name, an optional target platform and its params. */
public class ExpandData {
    private String method;
    private PlatformConstants platform;
    private Map<String, Object> params = new HashMap<>();

    public ExpandData() {
    }

    public ExpandData(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public PlatformConstants getPlatform() {
        return platform;
    }

    public void setPlatform(PlatformConstants platform) {
        this.platform = platform;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public ExpandData put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "ExpandData{method=" + method + ", platform=" + platform + ", params=" + params + "}";
    }
}
