/*
 * Receives one share's outcome: success, failure with a message, or cancellation.
 */
package com.q1.sdk.share.server.callback;

public interface ShareCallback {
    void onSuccess();

    void onFailed(String msg);

    void onCancel();
}
