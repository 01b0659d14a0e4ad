/*
 * Receives the share outcome: success, error with a message, or cancel.
 */
package com.q1.sdk.callback;

/** The game's share listener. */
public interface IQ1ShareCallback {
    void onSuccess();

    void onError(String msg);

    void onCancel();
}
