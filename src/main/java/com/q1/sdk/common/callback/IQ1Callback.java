/*
 * Result callback: onSuccess carries the data, while onError carries a numeric code and a message.
 */
package com.q1.sdk.common.callback;

/** Generic success/error result. */
public interface IQ1Callback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
