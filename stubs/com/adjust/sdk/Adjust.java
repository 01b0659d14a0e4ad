// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
// No network: it keeps what it is given (calls, printed as "[adjust] ...") and answers reads from that state.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Adjust {
    public static final List<String> calls = new ArrayList<>();
    public static final Map<String, String> globalCallbackParameters = new LinkedHashMap<>();
    static AdjustConfig config;
    static boolean enabled = true;
    static boolean offline;
    static String pushToken;
    static AdjustAttribution attribution;

    private static void record(String s) {
        calls.add(s);
        System.out.println("[adjust] " + s);
    }

    public static void initSdk(AdjustConfig cfg) {
        config = cfg;
        record("initSdk appToken=" + cfg.appToken + " environment=" + cfg.environment + " logLevel=" + cfg.logLevel);
        attribution = new AdjustAttribution();
        attribution.trackerToken = "organic";
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.adid = java.util.UUID.nameUUIDFromBytes(cfg.appToken.getBytes()).toString().replace("-", "");
        if (cfg.attributionChangedListener != null) {
            cfg.attributionChangedListener.onAttributionChanged(attribution);
        }
    }

    public static void trackEvent(AdjustEvent event) {
        record((enabled ? "" : "(disabled) ") + "trackEvent " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        record((enabled ? "" : "(disabled) ") + "trackAdRevenue " + adRevenue);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        record("trackThirdPartySharing " + sharing);
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
        record("setPushToken " + token);
    }

    public static void enable() {
        enabled = true;
        record("enable");
    }

    public static void disable() {
        enabled = false;
        record("disable");
    }

    public static void switchToOfflineMode() {
        offline = true;
        record("switchToOfflineMode");
    }

    public static void switchBackToOnlineMode() {
        offline = false;
        record("switchBackToOnlineMode");
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        globalCallbackParameters.put(key, value);
        record("addGlobalCallbackParameter " + key + "=" + value);
    }

    public static void getAttribution(OnAttributionReadListener listener) {
        listener.onAttributionRead(attribution);
    }

    public static void isEnabled(Context context, OnIsEnabledListener listener) {
        listener.onIsEnabledRead(enabled);
    }

    public static void getSdkVersion(OnSdkVersionReadListener listener) {
        listener.onSdkVersionRead("android5.4.1");
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
