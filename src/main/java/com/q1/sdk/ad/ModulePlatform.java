/*
 * Gives each platform a fallback for both the context and the activity, so subclasses can reach
 * Android objects whether or not the host registered its activity.
 */
package com.q1.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.unity3d.player.UnityPlayer;

/**
 * Shared base of the ad, share, push, customer and cmp platforms: keeps the config and
 * Application from appInit; every lifecycle call is a no-op unless overridden.
 */
public abstract class ModulePlatform implements LifecycleInterface, DynamicApi {
    /**
     * Both fields are null until appInit runs; subclasses that override appInit must call super to
     * fill them.
     */
    protected CommonConfig config;
    protected Application app;

    @Override
    public void appInit(CommonConfig config, Application app) {
        this.config = config;
        this.app = app;
    }

    protected Context context() {
        Context c = Q1ContextWrapper.getContext();
        // The wrapper's context is preferred; before appInit, and with no wrapper context, the
        // result is null.
        return c != null ? c : app;
    }

    /** The game's activity, for dialogs and vendor UIs. */
    protected Activity activity() {
        Activity a = Q1ContextWrapper.getMainActivity();
        // Falls back to Unity's current activity when no main activity was registered; both can be
        // null.
        return a != null ? a : UnityPlayer.currentActivity;
    }

    /** No dynamic methods here, like the other in-tree platforms (several modules may share one target). */
    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
    }
}
