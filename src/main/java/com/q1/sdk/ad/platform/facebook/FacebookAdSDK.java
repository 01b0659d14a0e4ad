/*
 * Starts Facebook app-events logging in appInit and otherwise does nothing, so SDKAdApi.track
 * reaches it without effect.
 */
package com.q1.sdk.ad.platform.facebook;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.q1.sdk.ad.AdPlatform;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.common.config.CommonConfig;

/** The Facebook app-events platform: activates app events; no track params are of its kind. */
public class FacebookAdSDK extends AdPlatform {
    @Override
    public void appInit(CommonConfig config, Application app) {
        super.appInit(config, app);
        // Uses the Application that appInit receives; the base class stores the config, but
        // nothing here reads it.
        AppEventsLogger.activateApp(app);
    }

    @Override
    public void track(BaseParams params) {
    }
}
