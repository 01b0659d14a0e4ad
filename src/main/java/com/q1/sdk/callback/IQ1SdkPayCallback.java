/*
 * Receives a pay response or an error response, both with code and message.
 */
package com.q1.sdk.callback;

/** The game's pay listener. */
public interface IQ1SdkPayCallback {
    void onResponse(int code, String msg);

    void onErrorResponse(int code, String msg);
}
