/*
 * Receives a refreshed session string, or an error code and message.
 */
package com.q1.sdk.callback;

/** The game's session-refresh listener. */
public interface IQ1SessionCallback {
    void success(String session);

    void failure(int code, String msg);
}
