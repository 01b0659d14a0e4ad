/*
 * CMP result callback: onSuccess or onError, each with a message string.
 */
package com.q1.sdk.callback;

/**
 * cmp callback
 *
 */
public interface IQ1CMPCallback {

    void onSuccess(String msg);

    void onError(String msg);

}
