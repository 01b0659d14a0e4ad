/*
 * Robolectric tests of the rules the reporting code keeps. Each test drives the SDK through
 * Q1SDKWrapper, SDKReporterUtils or OnlineTimeManager, then reads two places: the records kept by
 * the THINKING_GAME and THINKING_SDK ThinkingAnalyticsSDK instances, and the events that reached
 * the local intake through ReportRoutes. Events from earlier tests remain in both places. So tests
 * count before acting and expect one more, or search from the end for the newest match. Most tests
 * call start() first so uploads queued earlier have landed, and account tests log out before each
 * new login.
 */
package com.q1.sdk.report;

import static com.q1.sdk.report.ReportTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.ReportRoutes;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.data.GameDataManager;
import com.q1.sdk.report.heart.OnlineTimeManager;
import com.q1.support.Q1SDKWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The rules the report jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    /**
     * Sends a user event with the action "logout" and every other field zero or empty; the login
     * tests call it first so the account id they check comes from their own login rather than one
     * left by an earlier test.
     */
    private static void logout() {
        Q1SDKWrapper.userEvent(0, 0, "", 0, "", "logout", "");
    }

    /**
     * Scans from the end, so the newest matching record wins over any left by earlier tests. A
     * null name or key matches any record of the type, and the key test only asks whether the
     * properties hold that key. Returns -1 when nothing matches.
     */
    private static int indexOf(List<ThinkingAnalyticsSDK.Record> records, String type, String name, String key) {
        for (int i = records.size() - 1; i >= 0; i--) {
            ThinkingAnalyticsSDK.Record r = records.get(i);
            if (r.type.equals(type) && (name == null || name.equals(r.name)) && (key == null || r.properties.has(key))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void beforeHookRunsBeforeTheEventAndAfterHookAfterIt() throws Exception {
        start();
        logout();
        // Counted before the login so that intake() further down can wait for exactly one more
        // login event.
        int logins = ReportRoutes.events("login").size();
        // The fourth argument is the level before the level-up: the checks below expect it back as
        // old_level 4, with the new level 5 as latest_level.
        Q1SDKWrapper.roleLogin(7, 700, "R", 4, "");
        Q1SDKWrapper.trackLevelUp(5);

        List<ThinkingAnalyticsSDK.Record> rec = game().getRecords();
        int levelup = indexOf(rec, "track", "levelup", null); // before-hook of upgrade
        int upgrade = indexOf(rec, "track", "upgrade", null);
        int latest = indexOf(rec, "user_set", null, "latest_level"); // after-hook
        // Expected order of the newest records: the levelup track from the upgrade's before-hook,
        // then the upgrade track, then the user_set of latest_level from its after-hook; the whole
        // record list is the failure message.
        assertTrue(rec.toString(), levelup >= 0 && levelup < upgrade && upgrade < latest);
        assertEquals(5, rec.get(latest).properties.getInt("latest_level"));
        assertEquals(4, rec.get(levelup).properties.getInt("old_level"));
        // The login record is named in the account id form checked in the last test, here ending
        // in role id 700, and must come before the login track.
        int taLogin = indexOf(rec, "login", "20001_100_700", null);
        assertTrue(taLogin >= 0 && taLogin < indexOf(rec, "track", "login", null));

        intake("login", logins + 1);
        List<Map<String, Object>> all = ReportRoutes.events();
        // Keeps the last index of each action over all intake events, so the check compares the
        // newest sdkConPush with the newest login.
        int push = -1, login = -1;
        for (int i = 0; i < all.size(); i++) {
            if ("sdkConPush".equals(all.get(i).get("action"))) push = i;
            if ("login".equals(all.get(i).get("action"))) login = i;
        }
        assertTrue(push >= 0 && push < login); // before-hook's sdkConPush goes out first
        assertTrue(indexOf(rec, "user_add", null, "total_login") > indexOf(rec, "track", "login", null)); // after-hook of login
    }

    @Test
    public void targetsAreSplitByTheEventTag() throws Exception {
        start();
        // adRevenue goes to BC_USER and to both ThinkingData instances, while reportTargets(5)
        // gives BC_START and THINKING_SDK only.
        assertArrayEquals(new ReportTarget[]{ReportTarget.BC_USER, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME},
                EventEnums.adRevenue.reportTargets());
        assertArrayEquals(new ReportTarget[]{ReportTarget.BC_START, ReportTarget.THINKING_SDK}, EventEnums.reportTargets(5));

        // Tracked with Q1Tag.Q1_SDK, google_review_request is expected on THINKING_SDK with its
        // probe value and with no new record on THINKING_GAME.
        int gameBefore = count(game(), "google_review_request");
        SDKReporterUtils.track(EventEnums.google_review_request, ParamsHelper.createParams().put("probe", "s1").build(), Q1Tag.Q1_SDK);
        assertEquals("s1", last(sdk(), "google_review_request").getString("probe"));
        assertEquals(gameBefore, count(game(), "google_review_request"));

        int gameUpload = count(game(), "uploadResult");
        int uploads = ReportRoutes.events("uploadResult").size();
        SDKReporterUtils.track(EventEnums.uploadResult, ParamsHelper.createParams().put("probe", "s2").build(), Q1Tag.Q1_SDK);
        Map<String, Object> up = null; // earlier tests left uploadResult events: wait for this one, found by its probe
        // Each pass waits in intake() for at least one more uploadResult than before, then looks
        // for the one carrying probe s2; the update step sleeps 50 ms, for at most 100 passes.
        for (int i = 0; up == null && i < 100; i++, Thread.sleep(50)) {
            for (Map<String, Object> e : intake("uploadResult", uploads + 1)) {
                if ("s2".equals(props(e).get("probe"))) up = e;
            }
        }
        // uploadResult is expected at BC_USER, marked FROM_SDK, and on THINKING_SDK, but not on
        // THINKING_GAME.
        assertEquals("BC_USER", up.get("target"));
        assertEquals("FROM_SDK", up.get("from"));
        assertEquals(gameUpload, count(game(), "uploadResult"));
        assertEquals("s2", last(sdk(), "uploadResult").getString("probe"));
        // Gives any upload of google_review_request time to reach the intake before checking that
        // none did.
        Thread.sleep(200);
        assertTrue(ReportRoutes.events("google_review_request").isEmpty()); // THINKING_SDK only
    }

    @Test
    public void sdkEventsRunTheirHooksToo() {
        start();
        Q1SDKWrapper.roleLogin(3, 300, "S", 2, "");
        // Role id 300 from this login must be set first, otherwise the empty role id checked after
        // loginSuc would prove nothing.
        assertEquals("300", GameDataManager.getInstance().getRoleId());
        SDKReporterUtils.track(EventEnums.loginSuc, null, Q1Tag.Q1_LOGIN); // before-hook: a new account forgets the role
        assertEquals("", GameDataManager.getInstance().getRoleId());
    }

    @Test
    public void feedbackWithNoCallbackIsDropped() {
        // The callback is a shared static. It is saved, cleared so checkEvent sees no callback,
        // and put back in finally so later tests get the original even if checkEvent throws. The
        // test passes as long as checking a feedback event with no callback throws nothing.
        ReportApi.FeedBackCallback kept = ReportApi.feedBackCallback;
        ReportApi.feedBackCallback = null;
        try {
            BcReportEventCheck.checkEvent(new com.q1.sdk.report.data.EventParams.Builder().action("feedback").build());
        } finally {
            ReportApi.feedBackCallback = kept;
        }
    }

    @Test
    public void onlineTimeCountsWhileResumedReportsOnPauseAndResets() throws Exception {
        start();
        OnlineTimeManager otm = OnlineTimeManager.getInstance();
        otm.onPause(); // flush what the started activity counted
        // Counts taken after the flush, so the single onPause below must add exactly one
        // onlineTime and one sdkUpdate record.
        int reports = count(sdk(), "onlineTime");
        int updates = count(sdk(), "sdkUpdate");
        otm.setLogin(true);
        otm.onResume();
        // 2.6 s resumed and logged in; the checks then want AppOnline of at least 2 and a multiple
        // of 2.
        Thread.sleep(2600);
        otm.onPause();

        assertEquals(reports + 1, count(sdk(), "onlineTime"));
        JSONObject p = last(sdk(), "onlineTime");
        long app = p.getLong("AppOnline");
        assertTrue("AppOnline " + app, app >= 2 && app % 2 == 0);
        long role = p.getLong("GameOnline"); // a tick may fall between flush and setLogin
        assertTrue("GameOnline " + role, role >= 2 && role <= app);
        // The same onPause also sends one sdkUpdate with dns_type 0 and both dns fields.
        JSONObject dns = last(sdk(), "sdkUpdate");
        assertEquals(updates + 1, count(sdk(), "sdkUpdate"));
        assertEquals(0, dns.getInt("dns_type"));
        assertTrue(dns.has("dns_request") && dns.has("dns_custom_request_failed"));
        // Polls up to 100 times, 50 ms apart, until the newest onlineTime at the intake carries
        // the same AppOnline as the SDK record.
        for (int i = 0; i < 100 && !String.valueOf(app).equals(intakeAppOnline()); i++) Thread.sleep(50);
        assertEquals(String.valueOf(app), intakeAppOnline()); // BC_USER too

        otm.onPause(); // counters were reset: nothing to report
        assertEquals(reports + 1, count(sdk(), "onlineTime"));
        // Leaves the shared manager logged out again for later tests.
        otm.setLogin(false);
    }

    /**
     * Empty string when the intake has no onlineTime yet, so the poll keeps waiting. The value
     * goes through Number and longValue so it compares as text with the long read from the SDK
     * record.
     */
    private static String intakeAppOnline() {
        List<Map<String, Object>> list = ReportRoutes.events("onlineTime");
        return list.isEmpty() ? "" : String.valueOf(((Number) props(lastOf(list)).get("AppOnline")).longValue());
    }

    /**
     * Null when no sdkConPush has arrived yet, which never equals the expected account id, so the
     * waits keep polling.
     */
    private static Object lastPushAccount() {
        List<Map<String, Object>> list = ReportRoutes.events("sdkConPush");
        return list.isEmpty() ? null : props(lastOf(list)).get("gameThinkingAccountID");
    }

    @Test
    public void accountIdIsGameThinkUserIdElseAppIdRoleId() throws Exception {
        start();
        logout();
        Q1SDKWrapper.roleLogin(1, 4242, "A", 1, "");
        // With no ThinkingData user id given, the account id ends with the role id 4242 passed to
        // roleLogin.
        assertEquals("20001_100_4242", game().getAccountId());
        // BC uploads go out later on one FIFO thread: let this login's sdkConPush land before counting
        for (int i = 0; i < 100 && !"20001_100_4242".equals(lastPushAccount()); i++) Thread.sleep(50);
        assertEquals("20001_100_4242", lastPushAccount());

        logout();
        int pushes = ReportRoutes.events("sdkConPush").size();
        // startTrack with a non-empty last argument: that value is expected as the account id,
        // both locally and in the next sdkConPush at the intake.
        Q1SDKWrapper.startTrack(1, 20.0, "2024-01-01", 0, 4243, 1, "think-77");
        assertEquals("think-77", game().getAccountId());
        assertEquals("think-77", props(lastOf(intake("sdkConPush", pushes + 1))).get("gameThinkingAccountID"));

        logout();
        // The same call with an empty last argument falls back to the form ending in role id 99,
        // and a distinct id must still be set.
        Q1SDKWrapper.startTrack(1, 20.0, "2024-01-01", 0, 99, 1, "");
        assertEquals("20001_100_99", game().getAccountId());
        assertFalse(game().getDistinctId().isEmpty());
    }
}
