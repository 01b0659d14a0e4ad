/*
 * Builder-style reporter for the end of one payment. with(platform) creates it, params() attaches
 * the request, and then one of end, fail or cancel is called. Each of these tracks an event on the
 * calling thread, then dispatch posts the result to the main looper. There the current
 * SDKPayCallback is looked up when the post runs, not when the reporter was built. Fail and cancel
 * both reach the game as onError.
 */
package com.q1.sdk.pay.callback;

import android.os.Handler;
import android.os.Looper;

import com.q1.sdk.business.SDKPayApi;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.pay.PayParamsHelper;
import com.q1.sdk.pay.server.callback.SDKPayCallback;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The final outcome of one payment: reports it and hands it to the SDKPayCallback set with
 * SDKPayApi.setPayCallback, always later on the main thread (so after the pay call has returned).
 */
public class PayCallback extends Q1Object.Q1PayObject {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PlatformConstants platform;
    /**
     * Optional. Without it, the result JSON holds only the platform, plus orderStatus when given,
     * and the report map is empty.
     */
    private PayParams params;

    private PayCallback(PlatformConstants platform) {
        this.platform = platform;
    }

    public static PayCallback with(PlatformConstants platform) {
        return new PayCallback(platform);
    }

    public PayCallback params(PayParams params) {
        this.params = params;
        return this;
    }

    public void end() {
        end(null);
    }

    /** Paid; orderStatus is the pay server's status of the order when it is known. */
    public void end(String orderStatus) {
        // org.json's put with a null value removes the key, so null order fields and a null
        // orderStatus are simply absent from the result JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("platform", String.valueOf(platform));
            if (params != null) {
                json.put("orderNo", params.orderNo);
                json.put("sdkOrderId", params.getSdkOrderID());
                json.put("productId", params.getProductId());
                json.put("platformOrderId", params.getPlatformOrderId());
            }
            json.put("orderStatus", orderStatus);
        } catch (Exception ignored) {
        }
        final PayResult result = new PayResult(json.toString());
        SDKLogger.i("pay end: " + result);
        // The end event carries the plain pay map, with no code or message, unlike fail and
        // cancel.
        SDKReporterUtils.track(EventEnums.payEnd, PayParamsHelper.wrapperPayExtraToMap(params), getTag());
        dispatch(cb -> cb.onSuccess(result));
    }

    public void fail(PayError error) {
        report(EventEnums.payError, error);
        dispatch(cb -> cb.onError(error));
    }

    public void cancel(PayError error) {
        report(EventEnums.payCancel, error);
        // Differs from fail only in the event reported; the game receives both through onError.
        dispatch(cb -> cb.onError(error));
    }

    private void report(EventEnums event, PayError error) {
        SDKLogger.i("pay " + event + ": " + error);
        HashMap<String, Object> map = PayParamsHelper.wrapperPayExtraToMap(params);
        // The error must not be null: its code and message are read before anything is dispatched.
        map.put("code", error.getErrorCode());
        map.put("message", error.getErrorMessage());
        SDKReporterUtils.track(event, map, getTag());
    }

    private interface Call {
        void on(SDKPayCallback callback);
    }

    /**
     * Static, so the callback is read from SDKPayApi when the posted runnable runs. If none is set
     * by then, the result is logged and dropped, not kept for later.
     */
    private static void dispatch(final Call call) {
        MAIN.post(() -> {
            SDKPayCallback callback = SDKPayApi.getInstance().getPayCallback();
            if (callback == null) {
                SDKLogger.w("no SDKPayCallback set, pay result dropped");
            } else {
                call.on(callback);
            }
        });
    }
}
