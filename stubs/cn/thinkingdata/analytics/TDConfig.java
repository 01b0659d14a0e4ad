// Stand-in for the ThinkingData Android SDK (cn.thinkingdata.analytics, not served here): only the members this project calls.
package cn.thinkingdata.analytics;

import android.content.Context;

/** Settings of one instance: app id and receiver URL. */
public class TDConfig {
    private final Context context;
    private final String appId;
    private final String serverUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
