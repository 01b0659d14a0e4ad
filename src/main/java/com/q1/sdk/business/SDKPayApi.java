/*
 * Routes pay and product queries to the pay platforms held by PayPlatformManager. Each call looks
 * the platform up at call time: generic calls by PlatformConstants, Google-only calls by checking
 * that the Google platform implements GooglePayExtInterface. When the lookup fails, async calls
 * get a PayError posted to the main looper, cached lookups return null, and setter or request
 * calls do nothing. payCallback is shared state that callers set before paying.
 */
package com.q1.sdk.business;

import android.os.Handler;
import android.os.Looper;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.pay.PayPlatform;
import com.q1.sdk.pay.PayPlatformManager;
import com.q1.sdk.pay.callback.PayCallback;
import com.q1.sdk.pay.server.callback.GooglePointsListener;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.callback.ResultCallback;
import com.q1.sdk.pay.server.callback.SDKPayCallback;
import com.q1.sdk.pay.server.data.BillingConfigParams;
import com.q1.sdk.pay.server.data.GooglePointsData;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.ProductCachedResult;
import com.q1.sdk.pay.server.data.ProductsDetailResult;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;
import com.q1.sdk.pay.server.extinterface.GooglePayExtInterface;

/**
 * The pay facade: pay goes to the platform named by PayParams.platformConstants; the Google calls go
 * to the Google platform's GooglePayExtInterface. A platform not in this build ends in a PayError
 * of type PAY_PLATFORM_NOT_IN_BUILD, delivered like any other failure (later, on the main thread).
 */
public class SDKPayApi extends Q1Object.Q1PayObject {
    /**
     * Eager singleton; the constructor does no work, so early creation costs nothing.
     */
    private static final SDKPayApi INSTANCE = new SDKPayApi();
    /**
     * Posting failures to the main looper means they arrive after the call returns, the same way a
     * platform's real async results arrive.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a callback set on one thread is seen by a pay result delivered on another.
     */
    private volatile SDKPayCallback payCallback;

    private SDKPayApi() {
    }

    public static SDKPayApi getInstance() {
        return INSTANCE;
    }

    public void setPayCallback(SDKPayCallback callback) {
        payCallback = callback;
    }

    public SDKPayCallback getPayCallback() {
        return payCallback;
    }

    private static PayPlatform platform(PlatformConstants p) {
        // A null constant is treated like a platform that is not in this build.
        return p == null ? null : PayPlatformManager.getInstance().getPlatform(p);
    }

    private static GooglePayExtInterface google() {
        PayPlatform p = platform(PlatformConstants.GOOGLE);
        // The instanceof check returns null both when Google is absent and when the registered
        // platform does not implement the Google interface.
        return p instanceof GooglePayExtInterface ? (GooglePayExtInterface) p : null;
    }

    private static PayError missing(PlatformConstants p) {
        // The code is the string "1002"; getBillingConfigAsync reports the same number as an int.
        return new PayError(p, "1002", "pay platform " + p + " is not in this build", PayErrorType.PAY_PLATFORM_NOT_IN_BUILD);
    }

    public void pay(PayParams payParams) {
        // With a null platformConstants this gives null, and the failure message reads "pay
        // platform null is not in this build".
        PayPlatform platform = platform(payParams.getPlatformConstants());
        SDKLogger.i("pay " + payParams.orderItem + " on " + payParams.getPlatformConstants() + (platform == null ? " (not in this build)" : ""));
        if (platform == null) {
            // The failure goes through PayCallback with the original params, so the game receives
            // it on the same path as a real platform failure.
            PayCallback.with(payParams.getPlatformConstants()).params(payParams).fail(missing(payParams.getPlatformConstants()));
        } else {
            platform.pay(payParams);
        }
    }

    public void querySkuDetailsAsync(String[] productIds, int priceMethod, final QueryDetailCallback callback) {
        GooglePayExtInterface g = google();
        if (g != null) {
            g.querySkuDetailsAsync(productIds, priceMethod, callback);
        } else if (callback != null) {
            // A null callback means the failure is simply dropped.
            MAIN.post(() -> callback.failed(missing(PlatformConstants.GOOGLE)));
        }
    }

    /** Null when the Google platform is not in this build. */
    public ProductCachedResult getCachedProducts(String[] productIds) {
        GooglePayExtInterface g = google();
        // Null means the Google platform is absent, not that nothing is cached.
        return g == null ? null : g.getCachedProducts(productIds);
    }

    public ProductCachedResult getCachedProducts() {
        GooglePayExtInterface g = google();
        return g == null ? null : g.getCachedProducts();
    }

    public void getBillingConfigAsync(IQ1Callback<BillingConfigParams> callback) {
        GooglePayExtInterface g = google();
        if (g != null) {
            g.getBillingConfigAsync(callback);
        } else {
            // Unlike the query paths, this error is delivered at once on the calling thread
            // instead of being posted.
            callback.onError(1002, missing(PlatformConstants.GOOGLE).getErrorMessage());
        }
    }

    public void setGooglePointsListener(GooglePointsListener listener) {
        GooglePayExtInterface g = google();
        // Silently ignored when Google is absent; no listener will be called.
        if (g != null) g.setGooglePointsListener(listener);
    }

    public void requestGooglePoints(GooglePointsData[] data) {
        GooglePayExtInterface g = google();
        if (g != null) g.requestGooglePoints(data);
    }

    public void requestGooglePoints(GooglePointsData[] data, String jsonName, int code) {
        GooglePayExtInterface g = google();
        if (g != null) g.requestGooglePoints(data, jsonName, code);
    }

    public void querySkuDetailsAsync(PlatformConstants channelType, String[] products, int bizType, final ResultCallback<ProductsDetailResult> callback) {
        PayPlatform p = platform(channelType);
        if (p != null) {
            p.querySkuDetailsAsync(products, bizType, callback);
        } else {
            // The callback is called on the main thread one loop turn later.
            MAIN.post(() -> callback.onError(missing(channelType)));
        }
    }

    public void querySkuDetails(PlatformConstants channelType, String[] products, int bizType, ResultCallback<ProductsDetailResult> callback) {
        // Same behaviour as querySkuDetailsAsync; results still come asynchronously through the
        // callback.
        querySkuDetailsAsync(channelType, products, bizType, callback);
    }

    public ProductsDetailResult getCachedSkuDetails(PlatformConstants channelType, String[] products) {
        PayPlatform p = platform(channelType);
        return p == null ? null : p.getCachedSkuDetails(products);
    }

    public ProductsDetailResult getCachedSkuDetails(PlatformConstants channelType) {
        // Passes null products; what null selects is decided by the platform.
        return getCachedSkuDetails(channelType, null);
    }

    public void checkPurchase(PlatformConstants channelType, String orderNo, int priceMethod) {
        PayPlatform p = platform(channelType);
        // Dropped without any callback when the platform is absent.
        if (p != null) p.checkPurchase(orderNo, priceMethod);
    }
}
