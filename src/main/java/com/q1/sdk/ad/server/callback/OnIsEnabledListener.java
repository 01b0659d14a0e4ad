package com.q1.sdk.ad.server.callback;

/**
 * Receives whether Adjust tracking is currently enabled, read asynchronously.
 */
public interface OnIsEnabledListener {
    void onIsEnabledRead(boolean enabled);
}
