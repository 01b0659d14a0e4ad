package com.q1.common.biz.report.interf;

import android.content.Context;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsEvent;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.q1.common.biz.report.entity.InitConfig;
import com.q1.common.biz.report.entity.PropertiesThinking;
import com.q1.common.reporter.ReportTarget;

import org.json.JSONObject;

/**
 * Hooks of one ThinkingData instance. The report module calls, in order: init, customTDConfig,
 * (instance created) onInitSuc, thinkingSDKCustomConfig, then tracks getInitSucEvent(); every event
 * carries getAppStaticProperties() (set once) and getDynamicProperties() (read per event); login
 * follows the instance's login.
 */
public interface IThinkingDelegate {
    void init(Context context, InitConfig config, ReportTarget reportTarget);

    String getInitSucEvent();

    void onInitSuc(ThinkingAnalyticsSDK analyticsSDK);

    void thinkingSDKCustomConfig();

    void customTDConfig(TDConfig tdConfig);

    PropertiesThinking.AppStaticProperties getAppStaticProperties();

    PropertiesThinking.DynamicProperties getDynamicProperties();

    String getDistinctId();

    void login(String accountId);

    void logout();

    void setSuperProperties(JSONObject superProperties);

    void clearSuperProperties();

    String getPresetProperties();

    void trackOther(ThinkingAnalyticsEvent event);

    void userSet(JSONObject properties);

    void userSetOnce(JSONObject properties);

    void userAdd(String name, Number value);

    String getThinkingDeviceId();
}
