/*
 * Receives a dynamic request's outcome: result text, or an error code and message.
 */
package com.q1.sdk.common.sdk.dynamic;

/** Result of a dynamic API request (Unity implements it through a proxy). */
public interface ExpandCallback {
    void onSuccess(String data);

    void onError(int code, String msg);
}
