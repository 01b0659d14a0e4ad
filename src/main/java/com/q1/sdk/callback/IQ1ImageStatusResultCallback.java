/*
 * Image review status callback: onSuccess gets a message, onError a code and message.
 */
package com.q1.sdk.callback;

public interface IQ1ImageStatusResultCallback {

    void onSuccess(String msg);

    void onError(int code, String msg);

}
