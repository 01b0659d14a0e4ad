package com.q1.Huawei;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.q1.Firebase.FirebaseProxy;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * HMS Analytics for Unity (reached through the activity's static field). Like Q1HwRewardedVideo it
 * does nothing when the HMS classes are absent.
 */
public class Q1HwAnalytics {
    private static final String TAG = "Q1HwAnalytics";
    private HiAnalyticsInstance instance;

    public Q1HwAnalytics(Activity activity, boolean debug) {
        try {
            Class.forName("com.huawei.hms.analytics.HiAnalytics");
        } catch (ClassNotFoundException e) {
            return;
        }
        if (debug) {
            HiAnalyticsTools.enableLog();
        }
        instance = HiAnalytics.getInstance(activity);
    }

    /** json is a flat object; values that read as numbers are sent as numbers, the rest as text. */
    public void onEvent(String eventId, String json) {
        if (instance == null) return;
        Bundle bundle = new Bundle();
        try {
            JSONObject o = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                String v = o.getString(k);
                if (FirebaseProxy.TryParseDouble(v)) bundle.putDouble(k, Double.parseDouble(v));
                else bundle.putString(k, v);
            }
        } catch (Exception e) {
            Log.w(TAG, "onEvent: bad params " + json);
            return;
        }
        instance.onEvent(eventId, bundle);
    }
}
