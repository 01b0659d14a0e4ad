/*
 * Receives SKU details as JSON, or an int error code.
 */
package com.q1.sdk.callback;

/** The game's SKU-details listener. */
public interface IQ1QueryDetailCallback {
    void success(String skuJson);

    void failure(int code);
}
