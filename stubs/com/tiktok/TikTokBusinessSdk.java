// Stand-in for the TikTok Business SDK (com.tiktok:tiktok-business-android-sdk, not served here): only the members this project calls.
// It sends nothing: it keeps the config and prints it and the events it is given as "[tiktok] ...".
package com.tiktok;

import android.content.Context;

import org.json.JSONObject;

public class TikTokBusinessSdk {
    public enum LogLevel { NONE, INFO, WARN, DEBUG }

    static TTConfig config;

    public static void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
        System.out.println("[tiktok] initializeSdk " + ttConfig);
    }

    public static void trackEvent(String event, JSONObject properties) {
        String s = event + " " + properties;
        if (config == null) {
            System.out.println("[tiktok] not initialized, dropped " + s);
            return;
        }
        System.out.println("[tiktok] trackEvent " + s);
    }

    public static class TTConfig {
        String appId;
        LogLevel logLevel = LogLevel.NONE;
        /**
         * Only printed: nothing here logs install, launch, retention or purchase events, whereas
         * the real SDK logs them itself when they are on.
         */
        boolean debug, autoEvents = true, install = true, launch = true, retention = true, autoIap = true;

        public TTConfig(Context context) { }

        public TTConfig setAppId(String id) { appId = id; return this; }
        public TTConfig setLogLevel(LogLevel level) { logLevel = level; return this; }
        public TTConfig openDebugMode() { debug = true; return this; }
        public TTConfig disableAutoEvents() { autoEvents = false; return this; }
        public TTConfig disableInstallLogging() { install = false; return this; }
        public TTConfig disableLaunchLogging() { launch = false; return this; }
        public TTConfig disableRetentionLogging() { retention = false; return this; }
        public TTConfig disableAutoIapTrack() { autoIap = false; return this; }

        @Override
        public String toString() {
            return "{appId=" + appId + ", logLevel=" + logLevel + ", debug=" + debug + ", autoEvents=" + autoEvents
                    + ", install=" + install + ", launch=" + launch + ", retention=" + retention + ", autoIap=" + autoIap + "}";
        }
    }
}
