/*
 * Drives report calls through Q1SDKWrapper and the activity, then checks two sinks. One is the
 * events the back end received, read through ReportRoutes; the other is the game's
 * ThinkingAnalyticsSDK instance returned by game(). Both sinks keep state between tests. Each test
 * therefore takes a count or total first and compares against it, or reads only the last matching
 * events. Tests pass intake the number of events of a name they expect, measured from such an
 * earlier count.
 */
package com.q1.sdk.report;

import static com.q1.sdk.report.ReportTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.ReportRoutes;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.open.SDKOpenUnitedApi;
import com.q1.sdk.united.server.callback.ReviewListener;
import com.q1.support.Q1SDKWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The report jobs from the app's start through the real chain. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Test
    public void roleCreatedLoggedInLevelledTwiceRenamed() throws Exception {
        start();
        Q1SDKWrapper.userEvent(0, 0, "", 0, "", "logout", ""); // forget any earlier role
        ThinkingAnalyticsSDK game = game();
        // total_pay and the vipUpgrade count are read first because both sinks keep values from
        // earlier tests.
        long pay = game.getUserProperties().optLong("total_pay");
        int vip = ReportRoutes.events("vipUpgrade").size();

        // The calls run in this order: revenue 600, create and log in role 5001 on server 101,
        // level 2, level 3, a rename, and VIP level 2.
        Q1SDKWrapper.trackUpdateTotalRevenue(600);
        Q1SDKWrapper.roleCreate(101, 5001, "Hero", 1, "88001");
        Q1SDKWrapper.roleLogin(101, 5001, "Hero", 1, "88001");
        Q1SDKWrapper.levelUp(101, 5001, "Hero", 2, "88001");
        Q1SDKWrapper.trackLevelUp(3);
        Q1SDKWrapper.trackUpdateName("Hero2");
        Q1SDKWrapper.trackVipLevelUp(2);

        // back-end intake (BC_USER), in order
        intake("vipUpgrade", vip + 1);
        Map<String, Object> create = lastOf(ReportRoutes.events("create"));
        assertEquals("BC_USER", create.get("target"));
        assertEquals(5001, ((Number) props(create).get("role_id")).intValue());
        assertEquals(101, ((Number) props(create).get("server_id")).intValue());
        assertEquals("20001", create.get("appid"));
        // The account id joins the appid, 100 and the role id with underscores, as
        // "20001_100_5001".
        assertEquals("20001_100_5001", props(lastOf(ReportRoutes.events("sdkConPush"))).get("gameThinkingAccountID"));
        List<Map<String, Object>> ups = ReportRoutes.events("upgrade");
        // The last two upgrade events are level 2 from levelUp and level 3 from trackLevelUp, in
        // call order.
        assertEquals(2, ((Number) props(ups.get(ups.size() - 2)).get("current_level")).intValue());
        assertEquals(3, ((Number) props(ups.get(ups.size() - 1)).get("current_level")).intValue());
        assertEquals("Hero2", props(lastOf(ReportRoutes.events("roleNameUpdate"))).get("new_role_name"));

        // the game's ThinkingData instance
        assertEquals("20001_100_5001", game.getAccountId());
        assertEquals(5001L, last(game, "create_role").get("role_id")); // a number, as the dynamic role_id
        List<JSONObject> levels = game.getEvents("levelup");
        // old_level is the level reported before, so the two level-ups read 1>2 from levelUp and
        // 2>3 from trackLevelUp.
        JSONObject l1 = levels.get(levels.size() - 2), l2 = levels.get(levels.size() - 1);
        assertEquals("1>2 2>3", l1.getInt("old_level") + ">" + l1.getInt("current_level") + " "
                + l2.getInt("old_level") + ">" + l2.getInt("current_level"));
        JSONObject rename = last(game, "update_name");
        assertEquals("Hero>Hero2", rename.getString("old_role_name") + ">" + rename.getString("new_role_name"));
        assertEquals(2, last(game, "vip_levelup").getInt("current_vip_level"));
        JSONObject upgrade = last(game, "upgrade");
        assertEquals(88001, upgrade.getInt("game_user_id")); // dynamic properties of the delegate
        assertEquals(101, upgrade.getInt("server_id"));
        assertEquals("20001", upgrade.getString("appid")); // static properties
        JSONObject user = game.getUserProperties();
        // User properties hold the latest level, name and VIP level, and first_role_id holds the
        // role created. total_pay grows by the 600 passed earlier.
        assertEquals(3, user.getInt("latest_level"));
        assertEquals("Hero2", user.getString("latest_role_name"));
        assertEquals(2, user.getInt("latest_vip_level"));
        assertEquals(5001L, user.getLong("first_role_id"));
        assertEquals(pay + 600, user.getLong("total_pay"));
        assertTrue(user.has("latest_language_code")); // delegate's locale on login
    }

    @Test
    public void userPropertiesOfEachTypeAndSuperProperties() throws Exception {
        start();
        ThinkingAnalyticsSDK game = game();
        // p_add is read first because user properties persist between tests. The two adds of 3
        // should raise it by 6.
        long added = game.getUserProperties().optLong("p_add");
        Q1SDKWrapper.userSet("p_str", "x");
        Q1SDKWrapper.userSet("p_long", 5L);
        Q1SDKWrapper.userSet("p_double", 1.5);
        Q1SDKWrapper.userSet("p_bool", true);
        Q1SDKWrapper.userSet("{\"p_json\":7}");
        Q1SDKWrapper.userSetOnce("o_str", "a");
        // The second userSetOnce on o_str must not overwrite the first, so o_str stays "a".
        Q1SDKWrapper.userSetOnce("o_str", "b");
        Q1SDKWrapper.userSetOnce("o_long", 9L);
        Q1SDKWrapper.userSetOnce("o_bool", true);
        Q1SDKWrapper.userSetOnce("o_double", 2.5);
        Q1SDKWrapper.userSetOnce("{\"o_json\":1}");
        Q1SDKWrapper.userAdd("p_add", 3L);
        Q1SDKWrapper.userAdd("p_add", 3L);
        Q1SDKWrapper.userAdd("p_list", "a");
        // The super property is expected on the next tracked event, next to that event's own
        // step=9 from the brace-wrapped extra string.
        Q1SDKWrapper.setSuperProperties("{\"sp_key\":\"v\"}");
        Q1SDKWrapper.trackEvent("prop_probe", "{step=9}");

        JSONObject u = game.getUserProperties();
        assertEquals("x 5 1.5 true 7", u.get("p_str") + " " + u.get("p_long") + " " + u.get("p_double") + " "
                + u.get("p_bool") + " " + u.get("p_json"));
        assertEquals("a 9 true 2.5 1", u.get("o_str") + " " + u.get("o_long") + " " + u.get("o_bool") + " "
                + u.get("o_double") + " " + u.get("o_json"));
        assertEquals(added + 6, u.getLong("p_add"));
        assertEquals("a", u.getJSONArray("p_list").getString(u.getJSONArray("p_list").length() - 1));
        JSONObject probe = last(game, "prop_probe");
        assertEquals("v", probe.getString("sp_key"));
        assertEquals(9, probe.getInt("step"));

        int warns = ReportRoutes.events("gameDevWarn").size();
        // A string that does not parse as JSON produces one gameDevWarn whose message names
        // userSet.
        Q1SDKWrapper.userSet("{not json");
        assertTrue(String.valueOf(props(lastOf(intake("gameDevWarn", warns + 1))).get("message")).contains("userSet"));
    }

    @Test
    public void malformedExtraWarnsOncePerKeyAndEventStillGoes() throws Exception {
        start();
        int warns = ReportRoutes.events("gameDevWarn").size();
        // Extras are semicolon-separated key=value pairs. A value that does not parse, like
        // b={x:}, is kept as its raw string and warns, while c=[1,2] becomes a two-element list.
        // The second call repeats the same bad key, and the warning count grows by one only.
        Q1SDKWrapper.startEvent("bad_extra_evt", "a=1;b={x:};c=[1,2]");
        Q1SDKWrapper.startEvent("bad_extra_evt", "b={x:}");
        Q1SDKWrapper.userEvent(101, 5001, "Hero", 3, "88001", "quest_done", "quest=12;gold=50");

        // startEvent is expected to reach the back end as BC_START, and userEvent as BC_USER with
        // the role id added to its extras.
        Map<String, Object> first = intake("bad_extra_evt", 2).get(0);
        assertEquals("BC_START", first.get("target"));
        assertEquals("1", props(first).get("a"));
        assertEquals("{x:}", props(first).get("b"));
        assertEquals(2, ((List<?>) props(first).get("c")).size());
        Map<String, Object> quest = lastOf(intake("quest_done", 1));
        assertEquals("BC_USER", quest.get("target"));
        assertEquals("12|5001", props(quest).get("quest") + "|" + ((Number) props(quest).get("role_id")).intValue());
        assertEquals(warns + 1, ReportRoutes.events("gameDevWarn").size());
        List<JSONObject> onGame = game().getEvents("bad_extra_evt");
        // The game instance also receives the event. The second-to-last bad_extra_evt there comes
        // from the first call, with a = "1".
        assertEquals("1", onGame.get(onGame.size() - 2).getString("a"));
    }

    @Test
    public void feedbackReachesItsCallbackAndStartStepsReachThinking() throws Exception {
        start();
        List<Map<String, Object>> got = new ArrayList<>();
        // feedBackCallback is a static hook, so it is reset to a no-op afterwards to stop later
        // feedback from adding to this list.
        ReportApi.feedBackCallback = got::add;
        Q1SDKWrapper.trackFeedBack("fb_key", "fb_val");
        assertEquals("fb_val", got.get(0).get("fb_key"));
        assertEquals("BC_START", lastOf(intake("feedback", 1)).get("target"));
        ReportApi.feedBackCallback = extras -> { };

        Set<Integer> steps = new HashSet<>();
        // The startup steps recorded as app_onCreate events must include 1, 2, 3, 6, 7 and 8.
        for (JSONObject e : game().getEvents("app_onCreate")) steps.add(e.getInt("step"));
        assertTrue(steps.toString(), steps.containsAll(java.util.Arrays.asList(1, 2, 3, 6, 7, 8)));
    }

    @Test
    public void channelReportsAndUnitedCalls() throws Exception {
        Q1UnityActivity activity = start();
        activity.channelSDKReport("ch_sdk_evt", "{\"k\":1}");
        // System.out is captured around the Firebase report because that path is checked through
        // the line it prints. It is restored in finally so other tests keep normal output.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            activity.channelFirebaseReport("ch_fb_evt", "{\"k\":2}");
        } finally {
            System.setOut(out);
        }
        activity.channelAppsflyerReport("ch_af_evt", "{\"k\":3}");

        Map<String, Object> sdkEvt = lastOf(intake("ch_sdk_evt", 1));
        assertEquals("BC_START", sdkEvt.get("target"));
        assertEquals(1, last(sdk(), "ch_sdk_evt").getInt("k"));
        assertTrue(printed.toString(), printed.toString().contains("[firebase] logEvent ch_fb_evt {k=2}"));
        // The pause gives an AppsFlyer report time to reach the back end before checking that none
        // arrived.
        Thread.sleep(200);
        assertTrue(ReportRoutes.events("ch_af_evt").isEmpty()); // no AppsFlyer module here

        assertEquals("", Q1SDKWrapper.getThirdUserInfo());
        Q1SDKWrapper.enterGameMain();
        final List<String> heard = new ArrayList<>();
        SDKOpenUnitedApi.setReviewListener(new ReviewListener() {
            @Override public void onInitSuccess() { heard.add("init"); }
            @Override public void OnComplete() { heard.add("complete"); }
        });
        SDKOpenUnitedApi.reviewInit();
        Q1SDKWrapper.reviewStart(); // Play's review answers "Play Store not found" here, then the listener hears it
        // Pumps the main looper for up to about five seconds, until the listener has heard both
        // init and complete, in that order.
        for (int i = 0; i < 100 && heard.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("[init, complete]", heard.toString());
    }
}
