// Stand-in for the ThinkingData Android SDK (cn.thinkingdata.analytics, not served here): only the members this project calls.
package cn.thinkingdata.analytics;

import android.content.Context;

/** Settings of one instance; the stand-in keeps only the app id (it sends nothing). */
public class TDConfig {
    private final String appId;

    private TDConfig(String appId) {
        this.appId = appId;
    }

    /**
     * Context and serverUrl are ignored here, while the real SDK sends its data to serverUrl.
     */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId);
    }

    public String getAppId() {
        return appId;
    }
}
