package com.q1.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.ads.reward.RewardAd;
import com.q1.Adjust.IQ1AdjustCallback;
import com.q1.Firebase.FirebaseProxy;
import com.q1.Huawei.Q1HwRewardedVideo;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.support.Q1SDKWrapper;
import com.tiktok.TikTokBusinessSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;


import static org.robolectric.Shadows.shadowOf;

/** Ads jobs from the game's calls to the vendor stand-ins (TikTok, Adjust, Firebase, HMS). */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    Activity activity;
    final List<String> got = new ArrayList<>();
    final PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String last(List<String> l) {
        return l.get(l.size() - 1);
    }

    @Test
    public void tiktokTrackEvent() {
        Q1SDKWrapper.tiktokTrackEvent("level_up", "12");
        assertEquals("level_up {\"level_up\":\"12\"}", last(TikTokBusinessSdk.events));
    }

    @Test
    public void adjustFacade() {
        com.q1.Adjust.Adjust.trackEvent("ev01", 1.99, "USD", "order-7", "{\"k\":\"v\"}", "{\"p\":1}", "", "cb1", "sku1", "ptok");
        assertEquals("trackEvent {token=ev01, revenue=1.99 USD, deduplicationId=order-7, callbackId=cb1, productId=sku1, "
                + "purchaseToken=***, callbackParameters={k=v}, partnerParameters={p=1}}", last(Adjust.calls));
        com.q1.Adjust.Adjust.trackEvent("ev02", 0, "", "", "", "", "", "", "", "");
        assertTrue(last(Adjust.calls).startsWith("trackEvent {token=ev02, revenue=null null, deduplicationId=null"));
        com.q1.Adjust.Adjust.trackAdmobRevenue(0.02, "USD", "admob", "unit1", "home", 1);
        assertEquals("trackAdRevenue {source=admob_sdk, revenue=0.02 USD, impressions=1, network=admob, unit=unit1, placement=home}", last(Adjust.calls));
        com.q1.Adjust.Adjust.setPushToken("tok9");
        assertEquals("setPushToken tok9", last(Adjust.calls));
        com.q1.Adjust.Adjust.addGlobalCallbackParameter("uid", "42");
        assertEquals("42", Adjust.globalCallbackParameters.get("uid"));
        com.q1.Adjust.Adjust.setOfflineMode(true);
        assertEquals("switchToOfflineMode", last(Adjust.calls));

        IQ1AdjustCallback cb = new IQ1AdjustCallback() {
            public void onAttributionChanged(String json) { got.add("attribution " + json); }
            public void onIsEnabledRead(boolean enabled) { got.add("enabled " + enabled); }
            public void onSdkVersionRead(String version) { got.add("version " + version); }
        };
        com.q1.Adjust.Adjust.requestAdjustAttribution(cb);
        com.q1.Adjust.Adjust.setEnabled(false);
        com.q1.Adjust.Adjust.checkEnabled(cb);
        com.q1.Adjust.Adjust.setEnabled(true);
        com.q1.Adjust.Adjust.checkEnabled(cb);
        com.q1.Adjust.Adjust.getSdkVersion(cb);
        assertTrue(got.get(0), got.get(0).startsWith("attribution {\"trackerToken\":\"organic\",\"trackerName\":\"Organic\""));
        assertEquals("[enabled false, enabled true, version android5.4.1]", got.subList(1, 4).toString());
        assertEquals(got.get(0).substring(12), com.q1.Adjust.Adjust.getAdjustAttribution());

        UmpDma dma = new UmpDma();
        dma.eea = 1;
        dma.ad_storage = 1;
        dma.analytics_storage = 1;
        com.q1.Adjust.Adjust.sendDmaToFirebaseSdk(dma);
        assertEquals("trackThirdPartySharing {enabled=null, granular=[google_dma.eea=1, google_dma.ad_personalization=0, "
                + "google_dma.ad_user_data=0], partnerSharing=[]}", last(Adjust.calls));
        assertEquals("{AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                FirebaseAnalytics.getInstance(activity).consent.toString());
    }

    /** Rule: ';'-separated triples; a partial trailing triple is dropped; only "true" is true. */
    @Test
    public void adjustTripleParsing() {
        com.q1.Adjust.Adjust.trackThirdPartySharing(true, "facebook;data_processing_options_country;1;google;x",
                "google;install;true;meta;all;yes");
        assertEquals("trackThirdPartySharing {enabled=true, granular=[facebook.data_processing_options_country=1], "
                + "partnerSharing=[google.install=true, meta.all=false]}", last(Adjust.calls));
        com.q1.Adjust.Adjust.trackThirdPartySharing(false, "a;b;", null);
        assertEquals("trackThirdPartySharing {enabled=false, granular=[], partnerSharing=[]}", last(Adjust.calls));
    }

    /** Rule: a value that parses as a double is sent as a number, anything else as text. */
    @Test
    public void firebaseProxyLogEventAndToken() {
        FirebaseProxy.InitSdk();
        idle();
        assertTrue(FirebaseProxy.GetToken().startsWith("standin-fcm-"));
        FirebaseProxy.LogEvent("purchase", "{\"value\":\"4.99\",\"item\":\"gem\",\"count\":3,\"code\":\"0x1\"}");
        List<String> events = FirebaseAnalytics.getInstance(activity).events;
        assertEquals("purchase {code=\"0x1\", count=3.0, item=\"gem\", value=4.99}", last(events));
        int n = events.size();
        FirebaseProxy.LogEvent("bad", "not json");
        assertEquals(n, events.size());
        FirebaseProxy.SetConsent(0, 1, 0, 1);
        assertEquals("{AD_STORAGE=DENIED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=GRANTED}",
                FirebaseAnalytics.getInstance(activity).consent.toString());
    }

    @Test
    public void hwRewardedVideoEvents() {
        System.setOut(new PrintStream(printed, true));
        Q1HwRewardedVideo video = Q1UnityActivity.mQ1HwRewardedVideo;
        assertNotNull(video);
        RewardAd ad = video.createRewardAd("testx9wtjz0n01");
        video.loadRewardAd(ad);
        idle();
        video.rewardAdShow(ad);
        idle();
        video.loadRewardAd(video.createRewardAd(""));
        idle();
        String s = printed.toString();
        System.setOut(out);
        String p = "[unity] Ads.OnRewardedAdCallback({\"tag\":";
        String r = ",\"rewardedAd\":\"RewardAd(testx9wtjz0n01)\"})";
        assertTrue(s, s.contains(p + "1,\"error\":0" + r + "\n" + p + "3,\"error\":0" + r + "\n"
                + p + "6,\"error\":0" + r + "\n" + p + "5,\"error\":0" + r));
        assertTrue(s, s.contains(p + "2,\"error\":1,\"rewardedAd\":\"RewardAd()\"})"));

        Q1UnityActivity.mQ1HwAnalytics.onEvent("level", "{\"lv\":\"3\",\"map\":\"m1\"}");
        List<String> events = com.huawei.hms.analytics.HiAnalytics.getInstance(activity).events;
        assertEquals("level {lv=3.0, map=m1}", last(events));
    }
}
