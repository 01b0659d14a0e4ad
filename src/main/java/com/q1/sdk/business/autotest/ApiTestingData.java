/*
 * Logging helpers for automated API tests: a caller names itself with getCurrentMethodName and
 * logs its params JSON under that name with setSDKPayDataCall.
 */
package com.q1.sdk.business.autotest;

import android.util.Log;

/** Records the open-API calls for automated tests: the params as JSON under the calling method's name, in the log. */
public final class ApiTestingData {
    private static final String TAG = "ApiTestingData";

    private ApiTestingData() {
    }

    /** The name of the method that called getCurrentMethodName. */
    public static String getCurrentMethodName() {
        // The first frames belong to Thread.getStackTrace and this class, so skipping both makes
        // the first remaining frame the caller; when Foo.bar calls this, it returns "bar".
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            String c = e.getClassName();
            if (!c.equals(Thread.class.getName()) && !c.equals(ApiTestingData.class.getName())) {
                return e.getMethodName();
            }
        }
        // Reached only when every frame is from Thread or this class.
        return "";
    }

    public static void setSDKPayDataCall(String methodName, String json) {
        // Logged at debug level with the method name first, separated by a space.
        Log.d(TAG, methodName + " " + json);
    }
}
