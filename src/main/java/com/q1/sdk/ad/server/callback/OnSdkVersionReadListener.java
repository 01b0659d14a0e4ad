/*
 * Receives the Adjust SDK version string once it has been read.
 */
package com.q1.sdk.ad.server.callback;

public interface OnSdkVersionReadListener {
    void onSdkVersionRead(String version);
}
