/*
 * Before and after hooks for game reporting events, each taking the event enum and its
 * BaseReportData. Every before-hook except beforeSdkLoginSuc first passes the data to
 * GameDataManager.saveIfNeed. Several then read role, level or name values back from that shared
 * singleton to enrich the data and track an event through Q1Logger. After-hooks push the latest
 * values as user properties on the game ThinkingData target. The login path binds the ThinkingData
 * account ID and sets the login flags in OnlineTimeManager and GameDataManager, and the logout and
 * offline paths clear them.
 */
package com.q1.sdk.report;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.data.BaseReportData;
import com.q1.sdk.report.data.GameDataManager;
import com.q1.sdk.report.heart.OnlineTimeManager;
import com.q1.sdk.report.stand.LoginStand;

import java.util.HashMap;
import java.util.Map;

public class ReportBusiness extends Q1Object.Q1ReportObject {
    //selectservice 调用前
    public static void beforeSelectServer(EventEnums eventEnums, BaseReportData data) {
        GameDataManager.getInstance().saveIfNeed(eventEnums, data);
    }

    //创角调用前
    public static void beforeCreate(EventEnums eventEnums, BaseReportData data) {
        // saveIfNeed runs before loginInternal reads the role ID, so any role data it records for
        // this event is used in the account ID.
        GameDataManager.getInstance().saveIfNeed(eventEnums, data);
        // The account is bound before create_role is tracked, so the event goes out after the
        // login call on the game target.
        loginInternal();
        // create_time is written into data so it travels in the extras sent with create_role.
        data.put("create_time", TimeUtils.currentSerTime());
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(EventEnums.create_role.getEventName())
                .params(data.getExtras()).target(EventEnums.create_role.reportTargets()).track();

    }

    //创角调用后
    public static void afterCreate(EventEnums eventEnums, BaseReportData data) {
        // Both IDs are parsed with Long.parseLong below, so each must be empty or numeric; an
        // empty value becomes 0L, and non-numeric text throws NumberFormatException.
        String roleId = GameDataManager.getInstance().getRoleId();
        String gameUserId = GameDataManager.getInstance().getGameUserId();
        // total_pay goes through setUserAdd while every first_* field goes through setUserSetOnce,
        // and the chain is sent with userSetOnce() followed by userAdd().
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserAdd("total_pay", GameDataManager.getInstance().getTotalRevenue())
                .setUserSetOnce("first_pid", MetaUtils.pid())
                .setUserSetOnce("first_server_id", GameDataManager.getInstance().getServerId())
                .setUserSetOnce("first_server_name", GameDataManager.getInstance().getServerName())
                .setUserSetOnce("first_role_id", TextUtils.isEmpty(roleId)? 0L : Long.parseLong(roleId))
                .setUserSetOnce("first_create_time", TimeUtils.currentSerTime())
                .setUserSetOnce("first_area_id", AppParameter.getEnvironment() + 100)
                .setUserSetOnce("first_user_id", (!TextUtils.isEmpty(gameUserId)) ? Long.parseLong(gameUserId) : 0L)
                .setUserSetOnce("first_user", LoginStand.getUserId())
                .setUserSetOnce("first_game_id", MetaUtils.appId())
                .setUserSetOnce("first_radid", MetaUtils.radid())
                .setUserSetOnce("first_rsid", MetaUtils.rsid())
                .addThinking(ReportTarget.THINKING_GAME)
                .userSetOnce()
                .userAdd();
    }

    //登录调用前
    public static void beforeLogin(EventEnums eventEnums, BaseReportData data) {
        GameDataManager.getInstance().saveIfNeed(eventEnums, data);
        // Runs after saveIfNeed so the role ID and ThinkUserId it reads reflect this login's data.
        loginInternal();
    }

    /**
     * ThinkAccountId的设置规则
     * 首先判空，如果游戏传入数据，那么就设置，没有数据，就用默认格式。
     */
    private static void loginInternal() {
        // Shared by beforeCreate and beforeLogin. It binds the ThinkingData account, tracks
        // sdkConPush with the push token and IDs, and stores the token as the fcm_token user
        // property.
        String roleId = GameDataManager.getInstance().getRoleId();
        //默认设置 “appid_100_roleId”
        String accountId = MetaUtils.appId() + "_100_" + roleId;
        //如果游戏侧传入ThinkUserId，直接使用游戏侧传入的数据。
        String userId = GameDataManager.getInstance().getThinkUserId();
        // For example, appId "123" and roleId "456" give "123_100_456", but a non-empty
        // ThinkUserId such as "u9" replaces it entirely.
        if (!TextUtils.isEmpty(userId)) {
            accountId = userId;
        }
        ReportManager.getInstance().thinkingAttributesBuilder()
                .addThinking(ReportTarget.THINKING_GAME).login(accountId);
        //获取firebaseToken
        String firebaseToken = "";
        // With no token callback registered the token stays "", and that empty value is still
        // tracked and written to fcm_token.
        if (ReportApi.firebaseTokenCallback != null) {
            firebaseToken = ReportApi.firebaseTokenCallback.getFirebaseToken();
        }
        //获取ThinkingData相关参数
        String gameThinkingDistinctID = ReportManager.getInstance()
                .thinkingAttributesBuilder()
                .addThinking(ReportTarget.THINKING_GAME)
                .getThinkingDistinctId();


        // The distinct ID is read after login(accountId), so it is the value current once the
        // account is bound.
        Map<String, Object> map = new HashMap<>();
        map.put("firebaseToken",firebaseToken );
        map.put("gameThinkingDistinctID",gameThinkingDistinctID );
        map.put("gameThinkingAccountID",accountId);

        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(EventEnums.sdkConPush.getEventName())
                .params(map)
                .target(EventEnums.sdkConPush.reportTargets()).track();
        // A separate builder writes fcm_token so that property is sent on its own userSet, apart
        // from the account login.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("fcm_token",firebaseToken)
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    //登录调用后
    public static void afterLogin(EventEnums eventEnums, BaseReportData data) {
        // The values come from GameDataManager, which beforeLogin filled through saveIfNeed.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_role_name", GameDataManager.getInstance().getRoleName())
                .setUserSet("latest_level", GameDataManager.getInstance().getRoleLevel())
                .setUserSet("latest_vip_level", GameDataManager.getInstance().getVipLevel())
                .setUserSet("latest_login_time", TimeUtils.currentSerTime())
                .setUserSet("latest_uuid", AppParameter.uuid())
                .setUserSet("latest_server_id", GameDataManager.getInstance().getServerId())
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
        // A second builder adds 1 to total_login, since an add cannot go in the same userSet
        // flush.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserAdd("total_login", 1)
                .addThinking(ReportTarget.THINKING_GAME)
                .userAdd();
        //更新登录状态。
        OnlineTimeManager.getInstance().setLogin(true);
        // The login flags are set only after the properties are sent, and afterLogout and
        // afterOffline clear them.
        GameDataManager.getInstance().setRoleLogin(true);
    }

    //selectactor调用前
    public static void beforeSelectActor(EventEnums eventEnums, BaseReportData data) {
        GameDataManager.getInstance().saveIfNeed(eventEnums, data);
    }


    //角色名称修改调用前
    public static void beforeRoleNameUpdate(EventEnums eventEnums, BaseReportData data) {
        // The old and new names are read from GameDataManager after saveIfNeed, so the event
        // carries whatever that call recorded for the rename.
        GameDataManager.getInstance().saveIfNeed(eventEnums, data);
        data.put("old_role_name", GameDataManager.getInstance().getOldRoleName());
        data.put("new_role_name", GameDataManager.getInstance().getRoleName());
        // Unlike the level events, this one is sent only to the game ThinkingData target, not to
        // the event's reportTargets().
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(EventEnums.update_name.getEventName())
                .params(data.getExtras()).target(ReportTarget.THINKING_GAME).track();
    }

    //角色名称修改调用后
    public static void afterRoleNameUpdate(EventEnums eventEnums, BaseReportData data) {
        // Only latest_role_name is updated, and the tracked old name plays no part here.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_role_name", GameDataManager.getInstance().getRoleName())
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
    }

    //角色升级调用前
    public static void beforeUpgrade(EventEnums eventEnums, BaseReportData data) {

        GameDataManager.getInstance().saveIfNeed(eventEnums, data);
        // Old and current levels both come from GameDataManager after saveIfNeed, so levelup
        // carries the before and after values in one event.
        data.put("old_level", GameDataManager.getInstance().getOldRoleLevel());
        data.put("current_level", GameDataManager.getInstance().getRoleLevel());
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(EventEnums.levelup.getEventName())
                .params(data.getExtras()).target(EventEnums.levelup.reportTargets()).track();
    }

    //角色升级调用后
    public static void afterUpgrade(EventEnums eventEnums, BaseReportData data) {
        // Mirrors the latest_level written by afterLogin, keeping it current between logins.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_level", GameDataManager.getInstance().getRoleLevel())
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
    }

    //Vip等级提升调用前
    public static void beforeVipUpgrade(EventEnums eventEnums, BaseReportData data) {

        GameDataManager.getInstance().saveIfNeed(eventEnums, data);
        // Same pattern as beforeUpgrade, using the VIP levels and the vip_levelup targets.
        data.put("old_vip_level", GameDataManager.getInstance().getOldVipLevel());
        data.put("current_vip_level", GameDataManager.getInstance().getVipLevel());
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(EventEnums.vip_levelup.getEventName())
                .params(data.getExtras()).target(EventEnums.vip_levelup.reportTargets()).track();
    }

    //Vip等级提升调用后
    public static void afterVipUpgrade(EventEnums eventEnums, BaseReportData data) {
        // Keeps latest_vip_level, which afterLogin also sets, current after a VIP upgrade.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_vip_level", GameDataManager.getInstance().getVipLevel())
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();
    }

    //登出调用后
    public static void afterLogout(EventEnums eventEnums, BaseReportData data) {
        //更新登录状态。
        OnlineTimeManager.getInstance().setLogin(false);
        // Login flags are cleared before cleanIfNeed, the same order as afterOffline.
        GameDataManager.getInstance().setRoleLogin(false);
        //退出状态清理
        GameDataManager.getInstance().cleanIfNeed(eventEnums);
    }

    //掉线调用后
    public static void afterOffline(EventEnums eventEnums, BaseReportData data) {
        //更新登录状态。
        OnlineTimeManager.getInstance().setLogin(false);
        // Offline is handled the same as logout; only the event enum passed to cleanIfNeed
        // differs.
        GameDataManager.getInstance().setRoleLogin(false);
        //退出状态清理
        GameDataManager.getInstance().cleanIfNeed(eventEnums);
    }

    //SDK内部登录成功调用前
    public static void beforeSdkLoginSuc(EventEnums eventEnums, BaseReportData data) {
        //退出状态清理
        GameDataManager.getInstance().cleanIfNeed(eventEnums);
    }

    //用户反馈调用后
    public static void afterFeedback(EventEnums eventEnums, BaseReportData data) {
        // The extras are forwarded only when a feedback callback is registered; otherwise the
        // event is dropped here.
        HashMap<String, Object> extras = data.getExtras();
        if (ReportApi.feedBackCallback != null) {
            ReportApi.feedBackCallback.feedBack(extras);
        }
    }

}
