// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;
    OnAttributionChangedListener attributionChangedListener;
    OnDeferredDeeplinkResponseListener deeplinkListener;
    boolean costData, sendInBackground, preinstall, coppa, kids;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel level) { logLevel = level; }
    public void setOnAttributionChangedListener(OnAttributionChangedListener l) { attributionChangedListener = l; }
    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener l) { deeplinkListener = l; }
    public void enableCostDataInAttribution() { costData = true; }
    public void enableSendingInBackground() { sendInBackground = true; }
    public void enablePreinstallTracking() { preinstall = true; }
    public void enableCoppaCompliance() { coppa = true; }
    public void enablePlayStoreKidsCompliance() { kids = true; }
}
