/*
 * Records every lifecycle callback and every dynamic-API request as a string in calls, in the
 * order they arrive. A test can then compare that list with the sequence it expects the platform
 * manager to deliver. Registered inherits the same recording unchanged.
 */
package com.q1.sdk.core.probe.google;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;

import java.util.ArrayList;
import java.util.List;

/** A platform found by the manager's PATH ("...probe.%s.%sProbe"); records what reaches it. */
public class GoogleProbe implements LifecycleInterface, DynamicApi {
    /**
     * Entries are appended one per call and never removed, so the list grows over the probe's
     * whole lifetime.
     */
    public final List<String> calls = new ArrayList<>();

    /**
     * Only the fact that appInit ran is stored; the config and application passed in are not kept.
     */
    @Override public void appInit(CommonConfig config, Application app) { calls.add("appInit"); }
    @Override public void onCreate(Bundle b) { calls.add("onCreate"); }
    @Override public void onStart() { calls.add("onStart"); }
    @Override public void onResume() { calls.add("onResume"); }
    @Override public void onPause() { calls.add("onPause"); }
    @Override public void onStop() { calls.add("onStop"); }
    @Override public void onRestart() { calls.add("onRestart"); }
    @Override public void onDestroy() { calls.add("onDestroy"); }
    @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    @Override public void onActivityResult(int a, int b, Intent data) { calls.add("onActivityResult"); }
    @Override public void onWindowFocusChanged(boolean f) { calls.add("onWindowFocusChanged"); }

    @Override
    public void requestApi(ExpandData data, ExpandCallback cb) {
        // The entry carries the requested method name after the colon, for example "requestApi:x";
        // cb is never invoked.
        calls.add("requestApi:" + data.getMethod());
    }

    /** Registered with addPlatformClass instead of found by PATH. */
    public static class Registered extends GoogleProbe {
    }
}
