/*
 * Receives product info as JSON, or an error code and message.
 */
package com.q1.sdk.callback;

/** The game's product-info listener. */
public interface IQ1SdkProductsInfoCallback {
    void onSuccess(String json);

    void onError(int code, String msg);
}
