/*
 * Static entry points for Adjust-only features. Every call except track looks up the Adjust
 * platform in AdPlatformManager at call time, and when it is missing or not an AdjustAdSDK, logs a
 * warning and drops the call. Listener-based reads therefore never call back in that case, so
 * callers must not wait on them.
 */
package com.q1.sdk.business.open;

import android.util.Log;

import com.q1.sdk.SDKAdApi;
import com.q1.sdk.ad.AdPlatformManager;
import com.q1.sdk.ad.platform.adjust.AdjustAdSDK;
import com.q1.sdk.ad.server.callback.OnAttributionChangedListener;
import com.q1.sdk.ad.server.callback.OnIsEnabledListener;
import com.q1.sdk.ad.server.callback.OnSdkVersionReadListener;
import com.q1.sdk.ad.server.data.AdjustThirdPartySharing;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.sdk.common.constants.PlatformConstants;

import java.util.Map;

/** Static face of the AD module for the Adjust platform; calls are dropped (logged) when Adjust is absent. */
public class SDKOpenAdApi {
    /**
     * The lookup repeats on every call, so the warning is logged once per dropped call.
     */
    private static AdjustAdSDK adjust() {
        Object p = AdPlatformManager.getInstance().getPlatform(PlatformConstants.Adjust);
        // instanceof also fails for null, so an unregistered platform and a different platform
        // type are handled the same way.
        if (!(p instanceof AdjustAdSDK)) {
            Log.w("SDKOpenAdApi", "Adjust platform not in this build");
            return null;
        }
        return (AdjustAdSDK) p;
    }

    public static void track(BaseParams params) {
        // Not limited to Adjust: the params go to SDKAdApi, which passes them on to the ad
        // platforms, each keeping only its own params type.
        SDKAdApi.getInstance().track(params);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        AdjustAdSDK a = adjust();
        if (a != null) a.trackThirdPartySharing(sharing);
    }

    public static void sendDmaToFirebaseSdk(UmpDma dma) {
        AdjustAdSDK a = adjust();
        if (a != null) a.sendDmaToFirebaseSdk(dma);
    }

    public static void setPushToken(String token) {
        AdjustAdSDK a = adjust();
        if (a != null) a.setPushToken(token);
    }

    public static void enable() {
        AdjustAdSDK a = adjust();
        // enable and disable both map to setEnabled, with true and false.
        if (a != null) a.setEnabled(true);
    }

    public static void disable() {
        AdjustAdSDK a = adjust();
        if (a != null) a.setEnabled(false);
    }

    public static void switchToOfflineMode() {
        AdjustAdSDK a = adjust();
        // The two mode switches map to setOfflineMode with true and false.
        if (a != null) a.setOfflineMode(true);
    }

    public static void switchBackToOnlineMode() {
        AdjustAdSDK a = adjust();
        if (a != null) a.setOfflineMode(false);
    }

    public static void addGlobalCallbackParameter(Map<String, String> params) {
        AdjustAdSDK a = adjust();
        // A null map is skipped here, so AdjustAdSDK never receives null.
        if (a != null && params != null) a.addGlobalCallbackParameter(params);
    }

    public static void getAdjustAttribution(OnAttributionChangedListener listener) {
        AdjustAdSDK a = adjust();
        // When Adjust is absent the listener is never invoked.
        if (a != null) a.getAttribution(listener);
    }

    public static void isEnabled(OnIsEnabledListener listener) {
        AdjustAdSDK a = adjust();
        if (a != null) a.isEnabled(listener);
    }

    public static void getAdjustSdkVersion(OnSdkVersionReadListener listener) {
        AdjustAdSDK a = adjust();
        if (a != null) a.getSdkVersion(listener);
    }
}
