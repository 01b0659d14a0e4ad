/*
 * Carries a dynamic request: the method name fixed at construction and an optional target
 * platform. The platform stays null until setPlatform is called. GoogleSDK matches requests on the
 * method name alone.
 */
package com.q1.sdk.common.sdk.dynamic;

import com.q1.sdk.common.constants.PlatformConstants;

/** A dynamic API request: the method name and an optional target platform. */
public class ExpandData {
    private String method;
    private PlatformConstants platform;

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

    @Override
    public String toString() {
        return "ExpandData{method=" + method + ", platform=" + platform + "}";
    }
}
