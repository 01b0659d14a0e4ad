package com.q1.sdk.expand.platform.google;

import static org.junit.Assert.assertNotNull;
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

/** requestRateView and requestApi reach the expand Google platform, which asks Play for the review flow. */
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
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // no Play Store here: the real review library answers that the flow can't be had
        assertNotNull(answer.get());
        System.out.println("review answer: " + answer.get());

        ShadowLog.clear();
        Q1SDKWrapper.requestRateView();
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Q1SDK").stream().noneMatch(l -> l.msg.contains("google review")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(ShadowLog.getLogsForTag("Q1SDK").stream().anyMatch(l -> l.msg.contains("google review")));
        Q1SDKWrapper.requestRustoreRateView(); // no RuStore module in this build: does nothing
    }
}
