/*
 * Starts the TikTok Business SDK during app init from the TikTok entry of the AD function config,
 * then forwards TikTok events to it. appInit walks CommonConfig to FunctionConfig, AdFunConfig and
 * AdTTConfigData, and stops with a warning if any step is missing. track must come after a
 * successful appInit and ignores every params type except TTParams.
 */
package com.q1.sdk.ad.platform.tiktok;

import android.app.Application;
import android.util.Log;

import com.q1.sdk.ad.AdPlatform;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdTTConfigData;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.tiktok.TikTokBusinessSdk;

import org.json.JSONObject;

/** The TikTok platform: started from AdTTConfigData; tracks TTParams events. */
public class TiktokAdSDK extends AdPlatform {
    @Override
    public void appInit(CommonConfig config, Application app) {
        super.appInit(config, app);
        // Each step is null-guarded, so a missing config at any level ends in the same
        // log-and-return instead of a NullPointerException.
        FunctionConfig fc = config == null ? null : config.getFunctionConfig(FunctionConstants.AD);
        AdFunConfig ad = fc == null ? null : fc.getFunData();
        AdTTConfigData d = ad == null ? null : ad.getConfig(PlatformConstants.Tiktok);
        if (d == null) {
            Log.w("TiktokAdSDK", "no TikTok config; TikTok not started");
            return;
        }
        // The app id is always the package name; nothing in the config overrides it.
        TikTokBusinessSdk.TTConfig c = new TikTokBusinessSdk.TTConfig(app).setAppId(app.getPackageName());
        // valueOf matches by name, so every level in the config's enum must also exist in TikTok's
        // LogLevel or this throws IllegalArgumentException.
        if (d.getLogLevel() != null) c.setLogLevel(TikTokBusinessSdk.LogLevel.valueOf(d.getLogLevel().name()));
        if (d.isOpenDebugMode()) c.openDebugMode();
        // The flag here is positive ("enable"), unlike the disable flags below, so auto IAP
        // tracking is turned off when it is false.
        if (!d.isEnableAutoIapTrack()) c.disableAutoIapTrack();
        if (d.isDisableAutoEvent()) c.disableAutoEvents();
        if (d.isDisableInstallLogging()) c.disableInstallLogging();
        if (d.isDisableLaunchLogging()) c.disableLaunchLogging();
        if (d.isDisableRetentionLogging()) c.disableRetentionLogging();
        TikTokBusinessSdk.initializeSdk(c);
    }

    @Override
    public void track(BaseParams params) {
        if (params instanceof BaseParams.TTParams) {
            BaseParams.TTParams p = (BaseParams.TTParams) params;
            // A null params map becomes an empty JSONObject, so events without properties are
            // still sent.
            TikTokBusinessSdk.trackEvent(p.eventName, p.params == null ? new JSONObject() : new JSONObject(p.params));
        }
    }
}
