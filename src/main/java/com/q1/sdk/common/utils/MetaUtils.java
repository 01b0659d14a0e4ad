/*
 * Reads settings from the manifest's application meta-data, looking the bundle up through the
 * package manager on every call. Named accessors cover the ids, key and server address the SDK
 * needs.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;

/** Application meta-data settings of the manifest (Q1_APP_ID, Q1_PID, ...). */
public class MetaUtils {
    public static final String APP_ID = "Q1_APP_ID", APP_KEY = "Q1_APP_KEY", PID = "Q1_PID",
            RADID = "Q1_RADID", RSID = "Q1_RSID", SERVER_URL = "Q1_SERVER_URL";

    private MetaUtils() {
    }

    /** The meta-data value as text ("" when absent); numeric values arrive as Integer. */
    public static String get(String key) {
        Bundle data = metaData();
        // No context, a failed package lookup and an absent key all collapse to the same empty
        // result, so callers cannot tell them apart.
        Object value = data == null ? null : data.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Bundle metaData() {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String appId() {
        return get(APP_ID);
    }

    public static String appKey() {
        return get(APP_KEY);
    }

    /**
     * An absent or non-numeric id parses as 0, because "" makes parseInt throw and the catch
     * returns 0. A manifest value of 1001 arrives as an Integer, becomes "1001" and parses back to
     * 1001.
     */
    public static int pid() {
        try {
            return Integer.parseInt(get(PID).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String radid() {
        return get(RADID);
    }

    public static String rsid() {
        return get(RSID);
    }

    public static String serverUrl() {
        return get(SERVER_URL);
    }
}
