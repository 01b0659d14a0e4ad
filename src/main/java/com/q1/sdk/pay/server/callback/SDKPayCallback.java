/*
 * Reports the end of a payment to the caller as a PayResult or a PayError.
 */
package com.q1.sdk.pay.server.callback;

import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.error.PayError;

public interface SDKPayCallback {
    void onSuccess(PayResult result);

    void onError(PayError error);
}
