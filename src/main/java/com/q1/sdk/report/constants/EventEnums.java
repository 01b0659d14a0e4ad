/*
 * Lists every event the SDK can report, and pairs each one's wire name with a bitmask of report
 * targets and, for some game-side events, an EventProcessor whose hooks call into ReportBusiness
 * before and/or after reporting. A reporter reads getEventName, getTag and getEventProcessor from
 * an entry, then turns the mask into ReportTarget values with reportTargets, always in the order
 * BC_START, BC_USER, THINKING_SDK, THINKING_GAME. The four masks are compile-time constants, so
 * their values are inlined into the entry arguments and are already correct while the entries are
 * being built. getAllEventConfig lazily builds a JSON map from each event name to its mask as a
 * decimal string, and caches it in a static field.
 */
package com.q1.sdk.report.constants;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.report.ReportBusiness;
import com.q1.sdk.report.data.BaseReportData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      功能描述  :  上报事件 事件id
 *               每个事件由（名称，标签）组成，可选 EventProcessor 在上报前后处理业务逻辑。
 *               标签按位组合上报目标，常量在枚举项之后声明，故枚举项中需用类名限定。
 */


public enum EventEnums {


    //application
    onAppInstall("onAppInstall", EventEnums.BC_START | EventEnums.THINKING_SDK),
    /**
     * Mask here is BC_START | THINKING_SDK = 1 | 4 = 5, so reportTargets() yields [BC_START,
     * THINKING_SDK].
     */
    onAppCreate("onAppCreate", EventEnums.BC_START | EventEnums.THINKING_SDK),
    /**
     * A THINKING_SDK-only entry has mask 4: it reaches only the SDK-side THINKING target, and
     * isBcStart() and isBcUser() both return false.
     */
    onAppAttachBaseContext("onAppAttachBaseContext", EventEnums.THINKING_SDK),
    onConfigurationChanged("onConfigurationChanged", EventEnums.THINKING_SDK),

    //生命周期
    lifecycleOnCreate("lifecycleOnCreate", EventEnums.THINKING_SDK),
    lifecycleOnStart("lifecycleOnStart", EventEnums.THINKING_SDK),
    lifecycleOnResume("lifecycleOnResume", EventEnums.THINKING_SDK),
    lifecycleOnPause("lifecycleOnPause", EventEnums.THINKING_SDK),
    lifecycleStop("lifecycleStop", EventEnums.THINKING_SDK),
    lifecycleDestroy("lifecycleDestroy", EventEnums.THINKING_SDK),
    lifecycleRestart("lifecycleRestart", EventEnums.THINKING_SDK),
    lifecycleWindowFocus("lifecycleWindowFocus", EventEnums.THINKING_SDK),
    lifecycleActivityResult("lifecycleActivityResult", EventEnums.THINKING_SDK),
    lifecycleNewIntent("lifecycleNewIntent", EventEnums.THINKING_SDK),


    //sdk初始化
    sdkInitEnd("sdkInitEnd", EventEnums.THINKING_SDK),
    q1SdkInit("q1SdkInit", EventEnums.THINKING_SDK),
    q1SdkLogin("q1SdkLogin", EventEnums.THINKING_SDK),
    crash("crash", EventEnums.BC_START | EventEnums.THINKING_SDK),
    block("block", EventEnums.BC_START | EventEnums.THINKING_SDK), //卡顿
    apmUploadFail("apmUploadFail", EventEnums.BC_START | EventEnums.THINKING_SDK),
    //网络检测
    NetConnectCheck("NetConnectCheck", EventEnums.BC_START | EventEnums.THINKING_SDK), //连接检查
    TcpPingCheck("TcpPingCheck", EventEnums.BC_START | EventEnums.THINKING_SDK),//ping检查
    openSDK("openSDK", EventEnums.BC_START | EventEnums.THINKING_SDK),
    openSdkError("openSdkError", EventEnums.BC_START | EventEnums.THINKING_SDK),
    //签名校验
    signatureInfo("signatureInfo", EventEnums.BC_START | EventEnums.THINKING_SDK),
    //重连
    sdkLogin("sdkLogin", EventEnums.BC_USER | EventEnums.THINKING_SDK),
    sdkLoginError("sdkLoginError", EventEnums.BC_USER | EventEnums.THINKING_SDK),
    sdkConPush("sdkConPush", EventEnums.BC_USER | EventEnums.THINKING_SDK),
    //在线时长
    onlineTime("onlineTime", EventEnums.BC_USER | EventEnums.THINKING_SDK),


    //===========================================广告相关===============================
    adCheck("adCheck", EventEnums.BC_START | EventEnums.THINKING_SDK),//广告可用校验
    /**
     * Unlike the other ad entry, this one also goes to THINKING_GAME. Its mask is 2 | 4 | 8 = 14,
     * which gives [BC_USER, THINKING_SDK, THINKING_GAME].
     */
    adRevenue("adRevenue", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME), //广告收益上报


    onCreate("onCreate", EventEnums.BC_START | EventEnums.THINKING_SDK),
    onStart("onStart", EventEnums.BC_START | EventEnums.THINKING_SDK),
    onResume("onResume", EventEnums.BC_START | EventEnums.THINKING_SDK),
    onPause("onPause", EventEnums.BC_START | EventEnums.THINKING_SDK),

    feedbackResult("feedbackResult", EventEnums.BC_USER | EventEnums.THINKING_SDK),

    //===========================================隐私相关===============================
    getConfigSuc("getConfigSuc", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    getConfigFail("getConfigFail", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    callShowPrivacy("callShowPrivacy", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    callShowEuPrivacy("callShowEuPrivacy", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    showFirstPrivacyUI("showFirstPrivacyUI", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    showFirstEuPrivacyUI("showFirstEuPrivacyUI", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    privacyAgreeCallBack("privacyAgreeCallBack", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    euPrivacyEndCallBack("euPrivacyEndCallBack", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    privacyAgree("privacyAgree", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    privacyNotAgree("privacyNotAgree", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),

    /**
     * 登录相关
     */
    loginBegin("loginBegin", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    /**
     * Only the before hook is overridden here, so ReportBusiness.beforeSdkLoginSuc can adjust the
     * report data before it is sent. Whatever runs afterwards comes from EventProcessor's own
     * afterReportProcess.
     */
    loginSuc("loginSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        @Override
        public void beforeReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.beforeSdkLoginSuc(event, reportData);
        }
    }),
    loginCancel("loginCancel", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    loginFail("loginFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    loginRefreshSuc("loginRefreshSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    loginRefreshFail("loginRefreshFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    sdkLogout("sdkLogout", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    sdkRegister("sdkRegister", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    platformCall("platformCall", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    platformSuc("platformSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    platformFail("platformFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    platformCancel("platformCancel", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    bindBegin("bindBegin", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    bindSuc("bindSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    bindCancel("bindCancel", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    bindFail("bindFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    unBindBegin("unBindBegin", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    unBindSuc("unBindSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    unBindCancel("unBindCancel", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    unBindFail("unBindFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    queryBindBegin("queryBindBegin", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    queryBindState("queryBindState", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),


    /**
     * 支付相关
     */
    payBegin("payBegin", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payCancel("payCancel", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payEnd("payEnd", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payPending("payPending", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payError("payError", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payOrder("payOrder", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payOrderSuc("payOrderSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payOrderFail("payOrderFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payCheck("payCheck", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payCheckOk("payCheckOk", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    payCheckError("payCheckError", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    paySelectThird("paySelectThird", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),

    /**
     * These purchase-lookup events carry BC_USER | THINKING_SDK = 6, so unlike the pay* entries
     * above they are not sent to THINKING_GAME.
     */
    googleGoodsCancel("googleGoodsCancel", EventEnums.BC_USER | EventEnums.THINKING_SDK),
    googleGoodsGet("googleGoodsGet", EventEnums.BC_USER | EventEnums.THINKING_SDK),
    googleGoodsGetSuc("googleGoodsGetSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK),
    googleGoodsGetError("googleGoodsGetError", EventEnums.BC_USER | EventEnums.THINKING_SDK),

    /**
     * 游戏方上报
     */
    gameDevWarn("gameDevWarn", EventEnums.BC_START | EventEnums.THINKING_SDK),

    /**
     * sdk内部上报,THINKING_SDK
     */
    //google dns
    google_dns_parse_fail("google_dns_parse_fail", EventEnums.THINKING_SDK),
    /**
     * Entries in this group set only THINKING_SDK, so no BC target is ever produced for them.
     */
    start_google_dns_parse("start_google_dns_parse", EventEnums.THINKING_SDK),
    google_review_request("google_review_request", EventEnums.THINKING_SDK),
    fb_share_suc("fb_share_suc", EventEnums.THINKING_SDK),
    fb_share_fail("fb_share_fail", EventEnums.THINKING_SDK),
    fb_share_cancel("fb_share_cancel", EventEnums.THINKING_SDK),
    feedbackSuc("feedbackSuc", EventEnums.THINKING_SDK),
    feedbackCancel("feedbackCancel", EventEnums.THINKING_SDK),
    feedbackFail("feedbackFail", EventEnums.THINKING_SDK),
    payDialogResult("payDialogResult", EventEnums.THINKING_SDK),
    payRetry("payRetry", EventEnums.THINKING_SDK),
    payException("payException", EventEnums.THINKING_SDK),
    queryProducts("queryProducts", EventEnums.THINKING_SDK),
    queryProductsSuc("queryProductsSuc", EventEnums.THINKING_SDK),
    queryProductsFail("queryProductsFail", EventEnums.THINKING_SDK),
    payEnvCheck("payEnvCheck", EventEnums.THINKING_SDK),
    payEnvCheckSuc("payEnvCheckSuc", EventEnums.THINKING_SDK),
    payEnvCheckFail("payEnvCheckFail", EventEnums.THINKING_SDK),
    requestInfo("requestInfo", EventEnums.THINKING_SDK),
    userAction("userAction", EventEnums.THINKING_SDK),
    localAtion("localAtion", EventEnums.THINKING_SDK),
    pushOpenUrl("pushOpenUrl", EventEnums.THINKING_SDK),
    /**
     * The restart-related entries below stay SDK-internal. Their mask is 4 regardless of the
     * trailing notes.
     */
    restart("restart", EventEnums.THINKING_SDK),//二次认证外部进入游戏
    showRestartDialog("showRestartDialog", EventEnums.THINKING_SDK),//二次认证提示
    questDebugDetectionCodeResult("questDebugDetectionCodeResult", EventEnums.THINKING_SDK),//二次认证外部进入游戏请求查询后台结果
    enterQ1helpType("enterQ1helpType", EventEnums.THINKING_SDK),// 强制进入游戏状态下，客服标签埋点
    showNetErrorDialog("showNetErrorDialog", EventEnums.THINKING_SDK), //网络异常提示框
    pingSuccess("pingSuccess", EventEnums.THINKING_SDK),//ping测试首个监控点
    pingQ1Fail("pingQ1Fail", EventEnums.THINKING_SDK),//Ping Q1测试失败

    startUpdateInApp("startUpdateInApp", EventEnums.THINKING_SDK),//应用内更新开始检测更新

    /**
     * 数数上报,THINKING_GAME
     */
    on_start("on_start", EventEnums.THINKING_GAME),
    /**
     * Entries with only THINKING_GAME have mask 8. reportTargets() returns the single value
     * THINKING_GAME for them, and neither BC check is true.
     */
    on_resume("on_resume", EventEnums.THINKING_GAME),
    on_pause("on_pause", EventEnums.THINKING_GAME),
    open_push("open_push", EventEnums.THINKING_GAME),
    te_ops_push_click("te_ops_push_click", EventEnums.THINKING_GAME),

    /**
     * The mask combines the two THINKING bits, 4 | 8 = 12, with no BC target.
     */
    thinking_init_suc("thinking_init_suc", EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),

    openDNSThinking("openDNSThinking", EventEnums.BC_START | EventEnums.THINKING_SDK),


    //验证码功能
    sendCaptchaBegin("sendCaptchaBegin", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    sendCaptchaSuc("sendCaptchaSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    sendCaptchaFail("sendCaptchaFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    checkCaptchaSuc("checkCaptchaSuc", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    checkCaptchaFail("checkCaptchaFail", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),


    /**
     * Mask 1 | 8 | 4 = 13. The order the constants are written in does not matter, because bitwise
     * OR is commutative.
     */
    adInstallReferrer("adInstallReferrer", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK), //归因业务回调
    sdkUpdate("sdkUpdate", EventEnums.THINKING_SDK), //更新相关事件
    uploadResult("uploadResult", EventEnums.BC_USER | EventEnums.THINKING_SDK),



    /**
     * 更新相关数数数据
     */
    updateBegin("updateBegin", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    updateEnd("updateEnd", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),
    updateError("updateError", EventEnums.BC_START | EventEnums.THINKING_GAME | EventEnums.THINKING_SDK),


    //===========================================游戏方上报===============================
    /**
     * 游戏内账号相关
     */
    userLogin("userLogin", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    userLoginError("userLoginError", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    selectServer("selectServer", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //选服
        public void beforeReportProcess(EventEnums event, BaseReportData baseReportData) {
            ReportBusiness.beforeSelectServer(event, baseReportData);
        }
    }),
    /**
     * Both hooks are overridden. ReportBusiness.beforeCreate runs before the report and
     * afterCreate after it, so whatever the before hook puts into baseReportData is visible to the
     * after hook through the same object.
     */
    create("create", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //创建角色
        public void beforeReportProcess(EventEnums event, BaseReportData baseReportData) {
            ReportBusiness.beforeCreate(event, baseReportData);
        }

        public void afterReportProcess(EventEnums event, BaseReportData baseReportData) {
            ReportBusiness.afterCreate(event, baseReportData);
        }
    }),
    selectActor("selectActor", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //选择角色
        public void beforeReportProcess(EventEnums event, BaseReportData baseReportData) {
            ReportBusiness.beforeSelectActor(event, baseReportData);
        }
    }),
    /**
     * As with create, login pairs a before hook with an after hook, and both receive the same
     * event and data object.
     */
    login("login", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //用户角色登录完成
        public void beforeReportProcess(EventEnums event, BaseReportData baseReportData) {
            ReportBusiness.beforeLogin(event, baseReportData);
        }

        public void afterReportProcess(EventEnums event, BaseReportData baseReportData) {
            ReportBusiness.afterLogin(event, baseReportData);
        }
    }),
    loginError("loginError", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME),
    /**
     * Logout and offline only define an after hook, so the report data is sent as given and
     * ReportBusiness reacts once the report has been made.
     */
    logout("logout", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //退出登录
        public void afterReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.afterLogout(event, reportData);
        }
    }),
    offline("offline", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //离线
        public void afterReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.afterOffline(event, reportData);
        }
    }),

    /**
     * 游戏内角色相关（事件）
     */
    roleNameUpdate("roleNameUpdate", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //角色重命名
        public void beforeReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.beforeRoleNameUpdate(event, reportData);
        }

        public void afterReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.afterRoleNameUpdate(event, reportData);
        }
    }),
    upgrade("upgrade", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //角色升级
        public void beforeReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.beforeUpgrade(event, reportData);
        }

        public void afterReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.afterUpgrade(event, reportData);
        }
    }),
    vipUpgrade("vipUpgrade", EventEnums.BC_USER | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //vip升级
        public void beforeReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.beforeVipUpgrade(event, reportData);
        }

        public void afterReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.afterVipUpgrade(event, reportData);
        }
    }),
    /**
     * Unlike its BC_USER neighbours, this entry uses BC_START: 1 | 4 | 8 = 13 gives [BC_START,
     * THINKING_SDK, THINKING_GAME].
     */
    feedback("feedback", EventEnums.BC_START | EventEnums.THINKING_SDK | EventEnums.THINKING_GAME, new EventProcessor() {
        //客服
        public void afterReportProcess(EventEnums event, BaseReportData reportData) {
            ReportBusiness.afterFeedback(event, reportData);
        }
    }),

    /**
     * 游戏内角色相关（用户静态属性）
     */
    create_role("create_role", EventEnums.THINKING_GAME),
    /**
     * The user-property entries are sent only to THINKING_GAME (mask 8) and have no processor, so
     * getEventProcessor() returns null for them.
     */
    update_name("update_name", EventEnums.THINKING_GAME),
    levelup("levelup", EventEnums.THINKING_GAME),
    vip_levelup("vip_levelup", EventEnums.THINKING_GAME);


    //上报目标标记
    private static final int BC_START = 0x1;// 0001
    /**
     * Each mask is one distinct bit (1, 2, 4, 8), so any mix of targets fits in the low four bits.
     * BC_START is private, but the other three are public for callers that build their own tag for
     * the static reportTargets(int).
     */
    public static final int BC_USER = 0x1 << 1;// 0010
    /**
     * THINKING_GAME is bit 3 and THINKING_SDK is bit 2, even though they are declared in the
     * opposite order. reportTargets goes by bit test, not by declaration order.
     */
    public static final int THINKING_GAME = 0x1 << 3; // 1000
    public static final int THINKING_SDK = 0x1 << 2; // 0100


    /**
     * This is the name the event is reported and configured under. In this file it always matches
     * the constant's identifier.
     */
    private final String eventName;
    /**
     * Bitmask of the target constants below. Only bits 0 to 3 mean anything to the methods in this
     * enum.
     */
    private final int tag;
    /**
     * This is null for entries created through the two-argument constructor, so callers must check
     * getEventProcessor() for null before calling a hook.
     */
    private final EventProcessor reportProcessor;

    /**
     * Used by most entries. It leaves the processor null, which means no business logic runs
     * around the report.
     */
    EventEnums(String eventName, int tag) {
        this.eventName = eventName;
        this.tag = tag;
        this.reportProcessor = null;
    }

    /**
     * Used only by entries that need ReportBusiness work around the report. The anonymous
     * processor is stored as given.
     */
    EventEnums(String eventName, int tag, EventProcessor reportProcessor) {
        this.eventName = eventName;
        this.tag = tag;
        this.reportProcessor = reportProcessor;
    }

    public String getEventName() {
        return eventName;
    }

    public int getTag() {
        return tag;
    }

    public EventProcessor getEventProcessor() {
        return reportProcessor;
    }

    /**
     * Each bit is tested separately and the matching ReportTarget is added in a fixed order. A tag
     * with none of the four bits gives an empty array, and higher bits are ignored. For example,
     * mask 14 gives [BC_USER, THINKING_SDK, THINKING_GAME].
     */
    public ReportTarget[] reportTargets() {
        List<ReportTarget> reportTargets = new ArrayList<>();
        if ((tag & BC_START) != 0) {
            reportTargets.add(ReportTarget.BC_START);
        }
        if ((tag & BC_USER) != 0) {
            reportTargets.add(ReportTarget.BC_USER);
        }
        if ((tag & THINKING_SDK) != 0) {
            reportTargets.add(ReportTarget.THINKING_SDK);
        }
        if ((tag & THINKING_GAME) != 0) {
            reportTargets.add(ReportTarget.THINKING_GAME);
        }
        // toArray with a zero-length array returns a new array of exactly the list's size and of
        // type ReportTarget[].
        return reportTargets.toArray(new ReportTarget[0]);
    }

    /**
     * Same decoding as the instance method, but for any tag, such as one a caller has combined or
     * read back from configuration. For example, reportTargets(5) gives [BC_START, THINKING_SDK],
     * and reportTargets(0) gives an empty array.
     */
    public static ReportTarget[] reportTargets(int tag) {
        List<ReportTarget> reportTargets = new ArrayList<>();
        if ((tag & BC_START) != 0) {
            reportTargets.add(ReportTarget.BC_START);
        }
        if ((tag & BC_USER) != 0) {
            reportTargets.add(ReportTarget.BC_USER);
        }
        if ((tag & THINKING_SDK) != 0) {
            reportTargets.add(ReportTarget.THINKING_SDK);
        }
        if ((tag & THINKING_GAME) != 0) {
            reportTargets.add(ReportTarget.THINKING_GAME);
        }
        return reportTargets.toArray(new ReportTarget[0]);
    }

    /**
     * True only when bit 0 is set. The onApp*, crash, privacy and update entries all set it, but
     * the user and login ones do not.
     */
    public boolean isBcStart() {
        return (tag & BC_START) != 0;
    }

    /**
     * True only when bit 1 is set. That covers the login, pay, bind, captcha and game-account
     * entries.
     */
    public boolean isBcUser() {
        return (tag & BC_USER) != 0;
    }

    /**
     * Holds the result of getAllEventConfig. It is null until that method is first called, and is
     * then reused for the life of the class.
     */
    private static JSONObject allEventConfig;

    /**
     * Once the first call has built the map, every later call returns that same JSONObject
     * instance, so changes a caller makes to it show up in all later results.
     */
    public static JSONObject getAllEventConfig() {
        if (allEventConfig != null) {
            return allEventConfig;
        }
        // The field is set before the loop fills it in, so the object being returned is the one
        // that holds every entry that was put successfully.
        allEventConfig = new JSONObject();
        // values() returns the entries in declaration order. Each one adds one key.
        for (EventEnums event : values()) {
            try {
                // The key is the event name and the value is the decimal string of the mask, for
                // example "loginSuc" → "14" and "crash" → "5". Because JSONObject.put replaces an
                // existing key, two entries with the same name would leave only the later entry's
                // value.
                allEventConfig.put(event.getEventName(), String.valueOf(event.getTag()));
            } catch (JSONException e) {
                // A failed put is only printed. The loop goes on, so that event is missing from
                // the cached map for good.
                e.printStackTrace();
            }
        }
        return allEventConfig;
    }
}
