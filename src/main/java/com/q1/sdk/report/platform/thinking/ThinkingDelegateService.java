/*
 * Adapts the ThinkingData analytics SDK to the IThinkingDelegate interface. The caller passes in
 * the SDK instance through onInitSuc, and this class keeps it. thinkingSDKCustomConfig and login
 * then use that instance to set the identity, third-party sharing and locale user properties. The
 * static and dynamic property getters build their objects from app config, metadata, cached
 * preferences and GameDataManager each time they are called. Many interface methods here do
 * nothing or return an empty string.
 */
package com.q1.sdk.report.platform.thinking;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsEvent;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.q1.common.biz.report.entity.InitConfig;
import com.q1.common.biz.report.entity.PropertiesThinking;
import com.q1.common.biz.report.interf.IThinkingDelegate;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.ChannelType;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.data.GameDataManager;
import com.q1.sdk.report.data.ReportData;
import com.q1.sdk.report.dns.DnsHelper;
import com.q1.sdk.report.utils.ReportSpUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDelegateService implements IThinkingDelegate {
    /**
     * Set only by the constructor and read by setAdjustBackTo and thinkingSDKCustomConfig.
     */
    private InitConfig mConfig;
    private ThinkingAnalyticsSDK thinkingAnalyticsSDK;
    private ReportTarget mReportTarget;
    private Context context;

    public ThinkingDelegateService(InitConfig config) {
        this.mConfig = config;
    }

    /**
     * Stores only the context and report target; the config argument is not kept, so mConfig stays
     * the one given to the constructor.
     */
    @Override
    public void init(Context context, InitConfig config, ReportTarget reportTarget) {
        this.context = context;
        mReportTarget = reportTarget;
    }

    /**
     * Sends the device's default locale as user properties, for example "en" and "US". If a put
     * fails, the stack trace is printed and the properties added so far are still sent.
     */
    private void setLanguageAndCountry() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("latest_language_code", Locale.getDefault().getLanguage());
            properties.put("latest_country_code", Locale.getDefault().getCountry());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userSet(properties);
    }

    private void setAdjustBackTo(){
        // This dereferences thinkingAnalyticsSDK without a null check, so onInitSuc must have run
        // before thinkingSDKCustomConfig or login reaches here.
        if(mConfig.adjustBackTo){
            // 4: share with Adjust
            thinkingAnalyticsSDK.enableThirdPartySharing(4);
        }
    }
    @Override
    public String getInitSucEvent() {
        return EventEnums.thinking_init_suc.getEventName();
    }

    @Override
    public void onInitSuc(ThinkingAnalyticsSDK analyticsSDK) {
        thinkingAnalyticsSDK = analyticsSDK;
    }

    @Override
    public void thinkingSDKCustomConfig() {
        // The distinct id is replaced by the uuid only when the setting is exactly "1" and a uuid
        // exists; TextUtils.equals also treats a null setting as no match.
        if (TextUtils.equals(mConfig.distinctIdSetting, "1") && !TextUtils.isEmpty(AppParameter.uuid())) {
            thinkingAnalyticsSDK.identify(AppParameter.uuid());
        }
        setAdjustBackTo();
        setLanguageAndCountry();
    }

    @Override
    public void customTDConfig(TDConfig tdConfig) {
    }

    @Override
    public PropertiesThinking.AppStaticProperties getAppStaticProperties() {
        PropertiesThinking.AppStaticProperties appStaticProperties = new PropertiesThinking.AppStaticProperties();
        appStaticProperties.channel_type = CommonConfig.getChannelType();
        appStaticProperties.channel = ChannelType.code2Tag(CommonConfig.getChannelType());
        appStaticProperties.appid = MetaUtils.appId();
        // Concatenating with "" turns the numeric pid into the string field.
        appStaticProperties.pid = MetaUtils.pid() + "";
        appStaticProperties.area_id = AppParameter.getEnvironment() + 100;
        appStaticProperties.old_uuid = AppParameter.uuid();
        appStaticProperties.sdk_version = AppParameter.getVersion();
        appStaticProperties.dns_type = DnsHelper.getDnsType();
        String checkId = ReportSpUtils.checkID();
        // An empty checkID leaves the field at its default value instead of an empty string.
        if (!TextUtils.isEmpty(checkId)) {
            appStaticProperties.checkid = checkId;
        }
        appStaticProperties.kb_16 = AppParameter.kb_16();
        return appStaticProperties;
    }

    @Override
    public PropertiesThinking.DynamicProperties getDynamicProperties() {
        PropertiesThinking.DynamicProperties dynamicProperties = new PropertiesThinking.DynamicProperties();
        String userId = GameDataManager.getInstance().getGameUserId();
        // An empty id becomes 0. A value that is not numeric, or does not fit in an int, makes
        // parseInt throw out of this getter.
        dynamicProperties.game_user_id = TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);

        String roleId = GameDataManager.getInstance().getRoleId();
        // The role id is parsed as a long, so it accepts larger values than the user id. An empty
        // role id likewise becomes 0.
        dynamicProperties.role_id = TextUtils.isEmpty(roleId) ? 0 : Long.parseLong(roleId);

        dynamicProperties.role_name = GameDataManager.getInstance().getRoleName();
        dynamicProperties.role_level = GameDataManager.getInstance().getRoleLevel();
        dynamicProperties.server_id = GameDataManager.getInstance().getServerId();
        dynamicProperties.role_vip_level = GameDataManager.getInstance().getVipLevel();
        dynamicProperties.radid = MetaUtils.radid();
        dynamicProperties.rsid = MetaUtils.rsid();
        dynamicProperties.uuid = AppParameter.uuid();
        // Read from shared preferences with "" as the default when the key is absent.
        dynamicProperties.drmid = Q1CacheUtils.getSPreferencesData("key_q1_bc_drmid", String.class, "");
        dynamicProperties.gaid = AppParameter.getGoogleId();
        dynamicProperties.calibrateTime = ReportData.isCalibrateTime();

        return dynamicProperties;
    }

    @Override
    public String getDistinctId() {
        // Returns an empty string, as do getPresetProperties and getThinkingDeviceId.
        return "";
    }

    /**
     * The accountId argument is not used. Every login applies third-party sharing and the locale
     * properties again.
     */
    @Override
    public void login(String accountId) {
        setAdjustBackTo();
        setLanguageAndCountry();
    }

    @Override
    public void logout() {
    }

    @Override
    public void setSuperProperties(JSONObject superProperties) {
    }

    @Override
    public void clearSuperProperties() {
    }

    @Override
    public String getPresetProperties() {
        return "";
    }

    @Override
    public void trackOther(ThinkingAnalyticsEvent event) {
    }

    /**
     * Properties passed in while no SDK instance has been received are dropped, not queued.
     */
    @Override
    public void userSet(JSONObject properties) {
        if (thinkingAnalyticsSDK != null) thinkingAnalyticsSDK.user_set(properties); // locale from setLanguageAndCountry
    }

    @Override
    public void userSetOnce(JSONObject properties) {
    }

    @Override
    public void userAdd(String name, Number value) {
    }

    @Override
    public String getThinkingDeviceId() {
        return "";
    }
}
