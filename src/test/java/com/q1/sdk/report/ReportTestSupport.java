/*
 * Shared helpers for the report tests. start() brings up the local back end and a Robolectric
 * Q1UnityActivity, and game() and sdk() pick the two ThinkingAnalyticsSDK instances out of
 * ReportManager. The rest read events from those instances or from the intake kept by
 * ReportRoutes. Every wait polls with a bound instead of blocking on a signal.
 */
package com.q1.sdk.report;

import static org.junit.Assert.fail;

import backend.BackendServer;
import backend.ReportRoutes;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.q1.common.reporter.ReportTarget;
import com.q1.ext.Q1UnityActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** Starts the app and the back end; reads what reached the intake and the ThinkingData stand-in. */
final class ReportTestSupport {
    private ReportTestSupport() {
    }

    static Q1UnityActivity start() {
        // BackendServer.start() returns the running server after the first call, so every test may
        // call this.
        BackendServer.start();
        Q1UnityActivity activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        // Uploads go out in order on one thread: let what earlier tests queued arrive before counting.
        try {
            // Polls until two reads of the intake 150 ms apart see the same count, at most 100
            // tries (about 15 s); seen starts at -1 so the first pass never ends the loop.
            int seen = -1;
            for (int i = 0; i < 100 && seen != ReportRoutes.events().size(); i++) {
                seen = ReportRoutes.events().size();
                Thread.sleep(150);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns the activity without waiting further.
            Thread.currentThread().interrupt();
        }
        return activity;
    }

    static ThinkingAnalyticsSDK game() {
        return ReportManager.getInstance().getThinking(ReportTarget.THINKING_GAME);
    }

    static ThinkingAnalyticsSDK sdk() {
        return ReportManager.getInstance().getThinking(ReportTarget.THINKING_SDK);
    }

    /** Waits until the intake holds at least n events with this action; returns them all. */
    static List<Map<String, Object>> intake(String action, int n) throws InterruptedException {
        // Up to 100 polls 50 ms apart, about 5 s; the returned list holds every event with the
        // action, earlier tests' ones included.
        for (int i = 0; i < 100; i++) {
            List<Map<String, Object>> list = ReportRoutes.events(action);
            if (list.size() >= n) return list;
            Thread.sleep(50);
        }
        fail("intake has fewer than " + n + " '" + action + "' events: " + ReportRoutes.events(action));
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> props(Map<String, Object> event) {
        return (Map<String, Object>) event.get("properties");
    }

    /** The last tracked event of this name on a ThinkingData instance. */
    static JSONObject last(ThinkingAnalyticsSDK ta, String name) {
        List<JSONObject> list = ta.getEvents(name);
        // Fails the test with the event name when the instance holds none, instead of an index
        // error.
        if (list.isEmpty()) fail("no '" + name + "' event");
        return list.get(list.size() - 1);
    }

    static Map<String, Object> lastOf(List<Map<String, Object>> list) {
        return list.get(list.size() - 1);
    }

    static int count(ThinkingAnalyticsSDK ta, String name) {
        return ta.getEvents(name).size();
    }
}
