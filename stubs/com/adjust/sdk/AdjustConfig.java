// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdjustConfig {
    final String appToken;
    final String environment;
    final List<String> options = new ArrayList<>();
    LogLevel logLevel = LogLevel.INFO;
    OnAttributionChangedListener attributionChangedListener;

    /**
     * The context is ignored and nothing is validated; the SDK does not start with a malformed app
     * token or an unknown environment.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel level) { logLevel = level; }
    public void setOnAttributionChangedListener(OnAttributionChangedListener l) { attributionChangedListener = l; }
    /** No deferred deep links here, so the listener is never called. */
    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener l) { }
    public void enableCostDataInAttribution() { options.add("costData"); }
    public void enableSendingInBackground() { options.add("sendInBackground"); }
    public void enablePreinstallTracking() { options.add("preinstall"); }
    public void enableCoppaCompliance() { options.add("coppa"); }
    public void enablePlayStoreKidsCompliance() { options.add("playStoreKids"); }
}
