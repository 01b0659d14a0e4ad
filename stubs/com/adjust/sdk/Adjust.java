// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
// No network: it prints each call as "[adjust] ...", keeps the enabled/offline state and attribution, and answers reads from that state.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    static boolean enabled = true;
    static boolean offline;
    static AdjustAttribution attribution;

    private static void record(String s) {
        System.out.println("[adjust] " + s);
    }

    /** What an event is sent as: dropped while disabled, queued while offline. */
    private static String state() {
        return (enabled ? "" : "(disabled) ") + (offline ? "(offline, queued) " : "");
    }

    /**
     * Attribution is set at once, organic, with an adid derived from the app token, and the
     * listener runs synchronously; the SDK receives both from its server later.
     */
    public static void initSdk(AdjustConfig cfg) {
        record("initSdk appToken=" + cfg.appToken + " environment=" + cfg.environment + " logLevel=" + cfg.logLevel + " options=" + cfg.options);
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
        record(state() + "trackEvent " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        record(state() + "trackAdRevenue " + adRevenue);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        record("trackThirdPartySharing " + sharing);
    }

    public static void setPushToken(String token, Context context) {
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

    /**
     * Empty here, so no session starts or ends; the SDK uses onResume and onPause to track
     * sessions.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }
}
