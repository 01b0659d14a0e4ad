package com.q1.sdk.report;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.data.BaseReportData;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.report.data.GameDataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The game's reporting facade. Role events run through the EventEnums pipeline
 * (ReportManager.track); custom events and user properties go to the game's ThinkingData
 * instance. Nothing here throws to the game, before or after the SDK starts.
 */
public final class ReportApi {
    private static final String TAG = "ReportApi";

    public interface FirebaseTokenCallback {
        String getFirebaseToken();
    }

    public interface FeedBackCallback {
        void feedBack(Map<String, Object> extras);
    }

    public interface RoleLoginCallback {
        void roleLogin();
    }

    /** Supplies the FCM token for sdkConPush and fcm_token (default: the push module's token); null means "". */
    public static volatile FirebaseTokenCallback firebaseTokenCallback = ReportApi::pushToken;
    /** Gets the extras of each feedback event (after it is reported). */
    public static volatile FeedBackCallback feedBackCallback = extras -> { };
    /** Told after a role login reported through the deprecated BcReportEventCheck path. */
    public static volatile RoleLoginCallback roleLoginCallback = () -> { };

    private static final ReportTarget[] START_TARGETS = {ReportTarget.BC_START, ReportTarget.THINKING_GAME};
    private static final ReportTarget[] USER_TARGETS = {ReportTarget.BC_USER, ReportTarget.THINKING_GAME};

    private ReportApi() {
    }

    private static String pushToken() {
        try {
            String token = com.q1.sdk.SDKApi.getInstance().getFirebaseToken();
            return token == null ? "" : token;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void run(String what, Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            Log.e(TAG, what + " failed", t);
        }
    }

    private static void game(EventEnums event, BaseReportData data) {
        ReportManager.getInstance().track(ReportFrom.FROM_GAME, Q1Tag.Q1_GAME, event, data);
    }

    private static BaseReportData data(EventParams params) {
        return new BaseReportData(params == null ? null : params.getExtras());
    }

    // ---- role events ----

    public static void trackRoleLogin(EventParams params) {
        run("trackRoleLogin", () -> game(EventEnums.login, data(params)));
    }

    public static void trackCreateRole(EventParams params) {
        run("trackCreateRole", () -> game(EventEnums.create, data(params)));
    }

    public static void trackLevelUp(EventParams params) {
        run("trackLevelUp", () -> game(EventEnums.upgrade, data(params)));
    }

    public static void trackFeedBack(Map<String, Object> feedback) {
        run("trackFeedBack", () -> game(EventEnums.feedback, new BaseReportData(feedback)));
    }

    /** A start-phase custom event: action is the event name, extra "k=v;k2=v2" its properties. */
    public static void trackStartEvent(EventParams params) {
        run("trackStartEvent", () -> custom(params, START_TARGETS));
    }

    /** A custom event of the current role: role fields plus the parsed extra. */
    public static void trackUserEvent(EventParams params) {
        run("trackUserEvent", () -> custom(params, USER_TARGETS));
    }

    /**
     * An action that names an EventEnums entry (e.g. "logout", "selectServer") runs that entry's
     * pipeline with its hooks and targets; any other action is a custom event to the given targets.
     */
    private static void custom(EventParams params, ReportTarget[] targets) {
        if (params == null || TextUtils.isEmpty(params.getAction())) {
            ReportUtils.reportGameDevWarn("custom event without action");
            return;
        }
        Map<String, Object> map = new HashMap<>(params.getExtras());
        map.putAll(ReportUtils.decomposeExtra(params.getAction(), params.getExtra()));
        for (EventEnums e : EventEnums.values()) {
            if (e.getEventName().equals(params.getAction())) {
                game(e, new BaseReportData(map));
                return;
            }
        }
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_GAME).action(params.getAction())
                .params(map).target(targets).track();
    }

    /** Role creation from the track* API; userId is the ThinkingData account id the game wants. */
    public static void createRole(String userId, int role, String roleId, double roleCTime, String roleRevolution,
                                  int currency, int vipLevel, int coins, int power, String roleType) {
        run("createRole", () -> {
            BaseReportData d = new BaseReportData();
            d.put(GameDataManager.THINK_USER_ID, userId == null ? "" : userId);
            d.put(GameDataManager.ROLE_ID, roleId == null ? "" : EventParams.id(roleId));
            d.put(GameDataManager.VIP_LEVEL, vipLevel);
            d.put("role", role);
            d.put("role_ctime", roleCTime);
            d.put("role_revolution", roleRevolution);
            d.put("currency", currency);
            d.put("coins", coins);
            d.put("power", power);
            d.put("role_type", roleType);
            game(EventEnums.create, d);
        });
    }

    /** Role login from the track* API; userId is the ThinkingData account id the game wants. */
    public static void login(String userId, int sex, double age, String loginTime, int pay, int roleId, int role) {
        run("login", () -> {
            BaseReportData d = new BaseReportData();
            d.put(GameDataManager.THINK_USER_ID, userId == null ? "" : userId);
            d.put(GameDataManager.ROLE_ID, (long) roleId);
            d.put("sex", sex);
            d.put("age", age);
            d.put("login_time", loginTime);
            d.put("pay", pay);
            d.put("role", role);
            game(EventEnums.login, d);
        });
    }

    /** Custom event to the game's ThinkingData instance; event is a JSON object text (Android's lenient parser). */
    public static void track(String eventName, String event) {
        run("track", () -> {
            if (TextUtils.isEmpty(eventName)) {
                ReportUtils.reportGameDevWarn("track without event name");
                return;
            }
            Map<String, Object> map = Collections.emptyMap();
            if (!TextUtils.isEmpty(event)) {
                try {
                    map = toMap(new JSONObject(event));
                } catch (JSONException e) {
                    ReportUtils.reportGameDevWarn("track " + eventName + ": properties are not a JSON object: " + event);
                }
            }
            Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_GAME).action(eventName).params(map)
                    .target(ReportTarget.THINKING_GAME).track();
        });
    }

    private static Map<String, Object> toMap(JSONObject o) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, o.opt(k));
        }
        return map;
    }

    /** Sets the total spend (used by later user properties); nothing is reported. */
    public static void updateTotalRevenue(int amount) {
        GameDataManager.getInstance().setTotalRevenue(amount);
    }

    public static void updateName(String roleName) {
        run("updateName", () -> {
            BaseReportData d = new BaseReportData();
            d.put(GameDataManager.ROLE_NAME, roleName == null ? "" : roleName);
            game(EventEnums.roleNameUpdate, d);
        });
    }

    public static void levelUp(int level) {
        run("levelUp", () -> {
            BaseReportData d = new BaseReportData();
            d.put(GameDataManager.ROLE_LEVEL, level);
            game(EventEnums.upgrade, d);
        });
    }

    public static void vipLevelUp(int vipLevel) {
        run("vipLevelUp", () -> {
            BaseReportData d = new BaseReportData();
            d.put(GameDataManager.VIP_LEVEL, vipLevel);
            game(EventEnums.vipUpgrade, d);
        });
    }

    /** Online time (AppOnline / GameOnline seconds) from OnlineTimeManager. */
    public static void onlineTime(BaseReportData data) {
        run("onlineTime", () -> ReportManager.getInstance()
                .track(ReportFrom.FROM_SDK, Q1Tag.Q1_DEVICE, EventEnums.onlineTime, data));
    }

    // ---- user properties of the game's ThinkingData instance ----

    private static ReportManager.ThinkingAttributesBuilder gameProps() {
        return ReportManager.getInstance().thinkingAttributesBuilder().addThinking(ReportTarget.THINKING_GAME);
    }

    public static void profileAppend(String key, String value) {
        run("profileAppend", () -> gameProps().setUserAppend(key, new org.json.JSONArray().put(value)).userAppend());
    }

    public static void profileIncrement(String key, long value) {
        run("profileIncrement", () -> gameProps().setUserAdd(key, value).userAdd());
    }

    public static void profileSet(String key, String value) {
        run("profileSet", () -> gameProps().setUserSet(key, value).userSet());
    }

    public static void profileSet(String key, long value) {
        run("profileSet", () -> gameProps().setUserSet(key, value).userSet());
    }

    public static void profileSet(String key, double value) {
        run("profileSet", () -> gameProps().setUserSet(key, value).userSet());
    }

    public static void profileSet(String key, boolean value) {
        run("profileSet", () -> gameProps().setUserSet(key, value).userSet());
    }

    /** user_set of every key of a JSON object text. */
    public static void profileSet(String json) {
        run("profileSet", () -> {
            JSONObject o = parseObject("userSet", json);
            if (o != null) gameProps().setUserSet(o).userSet();
        });
    }

    /** user_setOnce of every key of a JSON object text. */
    public static void profileSetOnce(String json) {
        run("profileSetOnce", () -> {
            JSONObject o = parseObject("userSetOnce", json);
            if (o != null) gameProps().setUserSetOnce(o).userSetOnce();
        });
    }

    public static void profileSetOnce(String key, String value) {
        run("profileSetOnce", () -> gameProps().setUserSetOnce(key, value).userSetOnce());
    }

    public static void profileSetOnce(String key, long value) {
        run("profileSetOnce", () -> gameProps().setUserSetOnce(key, value).userSetOnce());
    }

    public static void profileSetOnce(String key, boolean value) {
        run("profileSetOnce", () -> gameProps().setUserSetOnce(key, value).userSetOnce());
    }

    public static void profileSetOnce(String key, double value) {
        run("profileSetOnce", () -> gameProps().setUserSetOnce(key, value).userSetOnce());
    }

    /** Super properties of the game's ThinkingData instance, from a JSON object text. */
    public static void registerSuperProperties(String json) {
        run("registerSuperProperties", () -> {
            JSONObject o = parseObject("setSuperProperties", json);
            if (o != null) ReportManager.getInstance().registerSuperProperties(ReportTarget.THINKING_GAME, o);
        });
    }

    private static JSONObject parseObject(String what, String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            ReportUtils.reportGameDevWarn(what + ": not a JSON object: " + json);
            return null;
        }
    }
}
