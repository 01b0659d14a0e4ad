package com.q1.sdk.business.autotest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Records the open-API calls for automated tests: the params as JSON under the calling method's name. */
public final class ApiTestingData {
    private static final Map<String, String> PAY_CALLS = Collections.synchronizedMap(new LinkedHashMap<>());

    private ApiTestingData() {
    }

    /** The name of the method that called getCurrentMethodName. */
    public static String getCurrentMethodName() {
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            String c = e.getClassName();
            if (!c.equals(Thread.class.getName()) && !c.equals(ApiTestingData.class.getName())) {
                return e.getMethodName();
            }
        }
        return "";
    }

    public static void setSDKPayDataCall(String methodName, String json) {
        PAY_CALLS.put(methodName, json);
    }

    public static String getSDKPayDataCall(String methodName) {
        return PAY_CALLS.get(methodName);
    }
}
