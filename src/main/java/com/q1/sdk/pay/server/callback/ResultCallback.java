/*
 * A generic single-result callback that gets a T value or a PayError.
 */
package com.q1.sdk.pay.server.callback;

import com.q1.sdk.pay.server.error.PayError;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(PayError error);
}
