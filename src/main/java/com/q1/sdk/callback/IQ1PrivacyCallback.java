/*
 * Receives the privacy result or error as a string code.
 */
package com.q1.sdk.callback;

/** Privacy result: "0" agree, "1" refuse, "2" not enabled; error "-1". */
public interface IQ1PrivacyCallback {
    void onSuccess(String code);

    void onError(String code);
}
