/*
 * Routes channel events to three sinks: the SDK's Q1Logger tracking, Firebase Analytics, or a
 * no-op that only logs. It also drives a review flow through a static listener, which the game
 * sets first with setReviewListener. Review requests go to the Google platform extension found
 * through FunHandler, and every path ends by calling the listener's OnComplete: success, error, or
 * no extension at all. All members are static, and the private constructor keeps the class from
 * being instantiated.
 */
package com.q1.sdk.united;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.SDKCustomerApi;
import com.q1.sdk.business.FunHandler;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.expand.platform.google.GoogleSDK;
import com.q1.sdk.report.stand.LoginStand;
import com.q1.sdk.united.server.callback.ReviewListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The united module: channel reports and channel services. This build has no channel SDK (AiWan
 * review, third-party user info, AppsFlyer): those calls are logged and do nothing. The review
 * this build has is Google Play's in-app review (expand module); customer service is AIHelp.
 */
public final class UnitedApi {
    private static final String TAG = "UnitedApi";
    /**
     * Each use reads this into a local first, so a concurrent setReviewListener(null) cannot clear
     * it between the null check and the call; while it is null, review events are dropped.
     */
    private static volatile ReviewListener reviewListener;

    private UnitedApi() {
    }

    /** A channel event into the SDK's own report (back-end start intake and the SDK's ThinkingData). */
    public static void sdkReport(String event, Map<String, Object> data) {
        // isEmpty catches null and the empty string, and the trim check catches blank names such
        // as three spaces; both are logged and dropped.
        if (TextUtils.isEmpty(event) || event.trim().isEmpty()) {
            Log.w(TAG, "sdkReport without event name");
            return;
        }
        // The trimmed name is tracked, so " login " and "login" report as the same action; data is
        // passed on as given, null included.
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_UNITED).action(event.trim()).params(data)
                .target(ReportTarget.BC_START, ReportTarget.THINKING_SDK).track();
    }

    /** A channel event into Firebase Analytics; values keep their type where a Bundle has one. */
    public static void firebaseReport(String event, Map<String, Object> data) {
        Context context = Q1ContextWrapper.getContext();
        // With no application context or no name, the event is dropped with a log line and
        // Firebase is never touched.
        if (context == null || TextUtils.isEmpty(event)) {
            Log.w(TAG, "firebaseReport dropped: " + event);
            return;
        }
        Bundle bundle = new Bundle();
        if (data != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object v = e.getValue();
                // Integer and Long keep their own Bundle types, and any other Number becomes a
                // double (Float 1.5f gives 1.5, Short 3 gives 3.0). Boolean stays boolean, and
                // anything else, null included, is stored as its String.valueOf text, so a null
                // value arrives as "null".
                if (v instanceof Integer) bundle.putInt(e.getKey(), (Integer) v);
                else if (v instanceof Long) bundle.putLong(e.getKey(), (Long) v);
                else if (v instanceof Number) bundle.putDouble(e.getKey(), ((Number) v).doubleValue());
                else if (v instanceof Boolean) bundle.putBoolean(e.getKey(), (Boolean) v);
                else bundle.putString(e.getKey(), String.valueOf(v));
            }
        }
        // The name is trimmed here as in sdkReport, so both sinks see the same event name.
        FirebaseAnalytics.getInstance(context).logEvent(event.trim(), bundle);
    }

    /**
     * Only writes a log line; the event and the data are ignored.
     */
    public static void appsflyerReport(String event, Map<String, Object> data) {
        Log.w(TAG, "appsflyerReport " + event + ": no AppsFlyer module in this build");
    }

    /** The channel's user info; "" as no channel module is in this build. */
    public static String getThirdUserInfo() {
        Log.w(TAG, "getThirdUserInfo: no channel module in this build");
        return "";
    }

    public static void enterGameMain() {
        Log.w(TAG, "enterGameMain: no channel module in this build");
    }

    public static void setReviewListener(ReviewListener listener) {
        reviewListener = listener;
    }

    /** Google Play's review needs no set-up: the listener hears it is ready. */
    public static void reviewInit() {
        // onInitSuccess is called at once on the caller's thread, and nothing is waited for.
        ReviewListener l = reviewListener;
        if (l != null) l.onInitSuccess();
    }

    /** Starts Google Play's in-app review; the listener hears OnComplete once the review flow has ended. */
    public static void reviewStart() {
        // The review runs through the Google platform extension, which is null when no such
        // extension is registered.
        DynamicApi google = FunHandler.getInstance().getExpandSdk().findPlatformExt(PlatformConstants.GOOGLE);
        if (google == null) {
            Log.w(TAG, "reviewStart: no review module in this build");
            // Completing at once means the game is not left waiting when there is no review to
            // show.
            reviewComplete();
            return;
        }
        google.requestApi(new ExpandData(GoogleSDK.METHOD_REVIEW), new ExpandCallback() {
            @Override
            public void onSuccess(String data) {
                reviewComplete();
            }

            @Override
            public void onError(int code, String msg) {
                // An error is logged but still reported as OnComplete, so the game hears the same
                // end whether the review was shown, skipped or failed.
                Log.w(TAG, "review ended without a review: " + code + " " + msg);
                reviewComplete();
            }
        });
    }

    /**
     * The shared end of the review flow; it runs on whatever thread the extension's callback uses.
     */
    private static void reviewComplete() {
        ReviewListener l = reviewListener;
        if (l != null) l.OnComplete();
    }

    public static void showCustomerService() {
        // Opens the customer-service RPA view with the fixed "E001" argument and the logged-in
        // user id taken from LoginStand.
        SDKCustomerApi.getInstance().showRPA("E001", LoginStand.getUserId());
    }

    /**
     * Keys become their String.valueOf text, so a null key turns into "null", and keys 1 and "1"
     * land on one entry, where the later in iteration wins. Values are the same objects, not
     * copies, and null input gives an empty map.
     */
    public static Map<String, Object> copy(HashMap<?, ?> raw) {
        Map<String, Object> map = new HashMap<>();
        if (raw != null) {
            for (Map.Entry<?, ?> e : raw.entrySet()) map.put(String.valueOf(e.getKey()), e.getValue());
        }
        return map;
    }
}
