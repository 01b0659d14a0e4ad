/*
 * Static entry point that forwards the channel third-party login to the SDKLoginApi singleton; it
 * keeps no state of its own.
 */
package com.q1.sdk.business;

import com.q1.sdk.SDKLoginApi;

/** Static open face of the channel login. */
public final class Q1SdkOpenApi {
    /**
     * Private constructor: only the static method is meant to be used.
     */
    private Q1SdkOpenApi() {
    }

    /**
     * Logs in through the channel's own SDK (AiWan, the channel module of the united layer); the
     * result, or its "platform not in this build" error, comes on the shared SDKLoginCallback.
     */
    public static void thirdLogin() {
        SDKLoginApi.getInstance().awLogin();
    }
}
