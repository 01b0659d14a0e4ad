/*
 * Sends the Google review request through the public wrapper in two ways and checks both outcomes.
 * First, requestApi gets an ExpandData for the review method, and the test polls its callback
 * result. Then requestRateView runs, and the test reads its effect from the "Q1SDK" log. Building
 * and setting up the activity comes first, because the platform lookup on the next line expects
 * the Google platform to be registered by then.
 */
package com.q1.sdk.expand.platform.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.support.Q1SDKWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** requestRateView and requestApi reach the expand Google platform, which asks the Play Store stand-in for the review flow. */
@RunWith(RobolectricTestRunner.class)
public class GoogleReviewTest {

    @Test
    public void rateViewAndRequestApiReachTheGooglePlatform() throws Exception {
        Robolectric.buildActivity(Q1UnityActivity.class).setup();
        assertTrue(ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.GOOGLE) instanceof GoogleSDK);

        AtomicReference<String> answer = new AtomicReference<>();
        ExpandData data = new ExpandData(GoogleSDK.METHOD_REVIEW);
        data.setPlatform(PlatformConstants.GOOGLE);
        Q1SDKWrapper.requestApi(data, new ExpandCallback() {
            @Override
            public void onSuccess(String s) {
                answer.set("ok:" + s);
            }

            @Override
            public void onError(int code, String msg) {
                answer.set("err:" + code + ":" + msg);
            }
        });
        // The callback may come back off the test thread, so each round idles the main looper and
        // then sleeps. 200 rounds of 25 ms give about five seconds before the assertion sees null.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("ok:done", answer.get());

        // Clearing the log first stops a "google review flow done" line written by the requestApi
        // call above from satisfying the check below.
        ShadowLog.clear();
        Q1SDKWrapper.requestRateView();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("Q1SDK").stream().anyMatch(l -> l.msg.contains("google review flow done")));
        Q1SDKWrapper.requestRustoreRateView(); // no RuStore module in this build: does nothing
    }
}
