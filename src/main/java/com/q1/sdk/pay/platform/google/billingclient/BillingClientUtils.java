/*
 * Turns a non-OK Play billing answer into the end of the matching payment, reporting it through
 * the pay callback of the request's platform.
 */
package com.q1.sdk.pay.platform.google.billingclient;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.pay.callback.PayCallback;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;

public class BillingClientUtils extends Q1Object.Q1PayObject {
    /** A non-OK Play answer ends the payment: USER_CANCELED as a cancel, every other code as a failure (raw code kept). */
    public static void dispatchPurchaseState(PayParams payParams, int code, String debugMessage) {
        // With no request there is nobody to notify, so the answer is only logged and no callback
        // fires.
        if (payParams == null) {
            SDKLogger.w("Play answered " + code + " (" + debugMessage + ") with no payment in flight");
            return;
        }
        // A request without a platform is reported as GOOGLE, so the callback is always built for
        // some platform.
        PlatformConstants platform = payParams.getPlatformConstants() == null ? PlatformConstants.GOOGLE : payParams.getPlatformConstants();
        // Binding the callback to this request makes cancel or fail report on exactly this
        // payment.
        PayCallback callback = PayCallback.with(platform).params(payParams);
        if (code == BillingResponseCode.USER_CANCELED) {
            // The raw Play code and debug message travel inside the PayError, so the game can
            // still tell failure causes apart.
            callback.cancel(new PayError(platform, code, debugMessage, PayErrorType.GOOGLE_PAY_CANCEL));
        } else {
            callback.fail(new PayError(platform, code, debugMessage, PayErrorType.GOOGLE_PAY_FAIL));
        }
    }
}
