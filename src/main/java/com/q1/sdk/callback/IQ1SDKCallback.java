/*
 * Called once customer-service initialisation has finished.
 */
package com.q1.sdk.callback;

/** Customer-service initialised. */
public interface IQ1SDKCallback {
    void onInitialized();
}
