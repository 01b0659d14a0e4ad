/*
 * Runs the ad, attribution and analytics entry points and checks the lines their implementations
 * print to standard output. Each test starts from a set-up Q1UnityActivity and an idled main
 * looper, then redirects System.out into a buffer that tearDown swaps back out. last() scans that
 * buffer for the newest line with a given prefix, so each check sees the latest call's output.
 * Work posted to the main looper prints only after idle().
 */
package com.q1.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.huawei.hms.ads.reward.RewardAd;
import com.q1.Adjust.IQ1AdjustCallback;
import com.q1.Firebase.FirebaseProxy;
import com.q1.Huawei.Q1HwRewardedVideo;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.support.Q1SDKWrapper;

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

/** Ads jobs from the game's calls to the vendor stand-ins (TikTok, Adjust, Firebase, HMS), read from what they print. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    Activity activity;
    final List<String> got = new ArrayList<>();
    /**
     * Keeps the real stream so tearDown can restore it after setUp swaps it out.
     */
    final PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        idle();
        // The PrintStream flushes on every println, so each line reaches the buffer at once and
        // last() sees it immediately.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last line a stand-in printed with this prefix, without the prefix. */
    String last(String prefix) {
        // Overwrites the match on every hit, so the latest line wins; stays null when no line has
        // the prefix.
        String found = null;
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith(prefix)) found = line.substring(prefix.length());
        }
        return found;
    }

    @Test
    public void tiktokTrackEvent() {
        Q1SDKWrapper.tiktokTrackEvent("level_up", "12");
        // The value is wrapped in a JSON object keyed by the event name: level_up with 12 becomes
        // {"level_up":"12"}.
        assertEquals("level_up {\"level_up\":\"12\"}", last("[tiktok] trackEvent "));
    }

    @Test
    public void adjustFacade() {
        com.q1.Adjust.Adjust.trackEvent("ev01", 1.99, "USD", "order-7", "{\"k\":\"v\"}", "{\"p\":1}", "", "cb1", "sku1", "ptok");
        // The purchase token is masked as *** in the printed event, while the JSON callback and
        // partner parameters print as maps.
        assertEquals("trackEvent {token=ev01, revenue=1.99 USD, deduplicationId=order-7, callbackId=cb1, productId=sku1, "
                + "purchaseToken=***, callbackParameters={k=v}, partnerParameters={p=1}}", last("[adjust] "));
        com.q1.Adjust.Adjust.trackEvent("ev02", 0, "", "", "", "", "", "", "", "");
        // Zero revenue with an empty currency prints as null null, and empty strings such as the
        // deduplication id also print as null.
        assertTrue(last("[adjust] ").startsWith("trackEvent {token=ev02, revenue=null null, deduplicationId=null"));
        com.q1.Adjust.Adjust.trackAdmobRevenue(0.02, "USD", "admob", "unit1", "home", 1);
        assertEquals("trackAdRevenue {source=admob_sdk, revenue=0.02 USD, impressions=1, network=admob, unit=unit1, placement=home}", last("[adjust] "));
        com.q1.Adjust.Adjust.setPushToken("tok9");
        assertEquals("setPushToken tok9", last("[adjust] "));
        com.q1.Adjust.Adjust.addGlobalCallbackParameter("uid", "42");
        assertEquals("addGlobalCallbackParameter uid=42", last("[adjust] "));
        com.q1.Adjust.Adjust.setOfflineMode(true);
        com.q1.Adjust.Adjust.trackEvent("ev03", 0, "", "", "", "", "", "", "", "");
        // While offline mode is on, the event is printed as queued rather than sent.
        assertTrue(last("[adjust] ").startsWith("(offline, queued) trackEvent {token=ev03"));
        com.q1.Adjust.Adjust.setOfflineMode(false);

        // Callback lines land in got in call order, so positions 0 to 3 match the four requests
        // below.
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
        // Each checkEnabled reports the state set just before it: false, then true.
        assertEquals("[enabled false, enabled true, version android5.4.1]", got.subList(1, 4).toString());
        // getAdjustAttribution returns the same JSON the callback delivered; substring(12) strips
        // the 12-character "attribution " prefix.
        assertEquals(got.get(0).substring(12), com.q1.Adjust.Adjust.getAdjustAttribution());

        UmpDma dma = new UmpDma();
        dma.eea = 1;
        dma.ad_storage = 1;
        dma.analytics_storage = 1;
        // One DMA object feeds two outputs, the granular sharing values and the consent map.
        // ad_user_data and ad_personalization stay 0, so they print as 0 and DENIED, while the
        // storage flags map to GRANTED.
        com.q1.Adjust.Adjust.sendDmaToFirebaseSdk(dma);
        assertEquals("trackThirdPartySharing {enabled=null, granular=[google_dma.eea=1, google_dma.ad_personalization=0, "
                + "google_dma.ad_user_data=0], partnerSharing=[]}", last("[adjust] "));
        assertEquals("{AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                last("[firebase] setConsent "));
    }

    /** Rule: ';'-separated triples; a partial trailing triple is dropped; only "true" is true. */
    @Test
    public void adjustTripleParsing() {
        // Worked case: the granular text keeps the full triple for facebook and drops the partial
        // "google;x". The partner values "true" and "yes" become true and false.
        com.q1.Adjust.Adjust.trackThirdPartySharing(true, "facebook;data_processing_options_country;1;google;x",
                "google;install;true;meta;all;yes");
        assertEquals("trackThirdPartySharing {enabled=true, granular=[facebook.data_processing_options_country=1], "
                + "partnerSharing=[google.install=true, meta.all=false]}", last("[adjust] "));
        // A trailing ';' leaves only two parts, so no triple forms, and null partner text gives an
        // empty list.
        com.q1.Adjust.Adjust.trackThirdPartySharing(false, "a;b;", null);
        assertEquals("trackThirdPartySharing {enabled=false, granular=[], partnerSharing=[]}", last("[adjust] "));
    }

    /** Rule: a value that parses as a double is sent as a number, anything else as text. */
    @Test
    public void firebaseProxyLogEventAndToken() {
        // InitSdk does part of its work on the main looper, so the looper is idled before asking
        // for the token.
        FirebaseProxy.InitSdk();
        idle();
        assertTrue(FirebaseProxy.GetToken().startsWith("standin-fcm-"));
        // "4.99" and the JSON number 3 print as doubles. "0x1" is not accepted by
        // Double.parseDouble, so it stays quoted text.
        FirebaseProxy.LogEvent("purchase", "{\"value\":\"4.99\",\"item\":\"gem\",\"count\":3,\"code\":\"0x1\"}");
        assertEquals("purchase {code=\"0x1\", count=3.0, item=\"gem\", value=4.99}", last("[firebase] logEvent "));
        // Text that is not JSON logs nothing, so the latest logEvent line is still the purchase.
        FirebaseProxy.LogEvent("bad", "not json");
        assertEquals("purchase {code=\"0x1\", count=3.0, item=\"gem\", value=4.99}", last("[firebase] logEvent "));
        // SetConsent's arguments map in order to ad storage, analytics storage, ad user data and
        // ad personalization, with 1 granted and 0 denied.
        FirebaseProxy.SetConsent(0, 1, 0, 1);
        assertEquals("{AD_STORAGE=DENIED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=GRANTED}",
                last("[firebase] setConsent "));
    }

    @Test
    public void hwRewardedVideoEvents() {
        // Setting up Q1UnityActivity fills this static field, so the test uses the activity's own
        // instance.
        Q1HwRewardedVideo video = Q1UnityActivity.mQ1HwRewardedVideo;
        assertNotNull(video);
        RewardAd ad = video.createRewardAd("testx9wtjz0n01");
        video.loadRewardAd(ad);
        idle();
        video.rewardAdShow(ad);
        idle();
        // An empty ad id fails to load and is printed with tag 2 and error 1.
        video.loadRewardAd(video.createRewardAd(""));
        idle();
        // A new instance bound to this test's activity becomes what getInstance returns for it.
        video = new Q1HwRewardedVideo(activity); // shows on this test's activity, which then finishes
        assertSame(video, Q1HwRewardedVideo.getInstance(activity));
        video.loadRewardAd(ad);
        idle();
        // Finishing the activity first makes the next show fail, which is printed with tag 4 and
        // error 3.
        activity.finish();
        video.rewardAdShow(ad);
        idle();
        String s = printed.toString();
        String p = "[unity] Ads.OnRewardedAdCallback({\"tag\":";
        String r = ",\"rewardedAd\":\"RewardAd(testx9wtjz0n01)\"})";
        // With the valid ad id, loading and showing print tags 1, 3, 6 and 5 as consecutive lines.
        assertTrue(s, s.contains(p + "1,\"error\":0" + r + "\n" + p + "3,\"error\":0" + r + "\n"
                + p + "6,\"error\":0" + r + "\n" + p + "5,\"error\":0" + r));
        assertTrue(s, s.contains(p + "2,\"error\":1,\"rewardedAd\":\"RewardAd()\"})"));
        assertTrue(s, s.contains(p + "4,\"error\":3" + r));

        Q1UnityActivity.mQ1HwAnalytics.onEvent("level", "{\"lv\":\"3\",\"map\":\"m1\"}");
        // The analytics helper parses the JSON params and turns number-like values into doubles,
        // so "3" prints as 3.0 while m1 stays text.
        assertEquals("level {lv=3.0, map=m1}", last("[hms-analytics] onEvent "));
    }
}
