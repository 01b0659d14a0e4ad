/*
 * Wraps the SDK's own event reporting. Every helper ends in the first track overload, which wraps
 * the parameter map in a BaseReportData and hands it to ReportManager with FROM_SDK as the origin.
 * The platform helpers share with(), which adds the platform tag and the function-module tag to
 * the caller's extras. platformFail then adds the error codes and messages. The login and bind
 * begin events always carry the LOGIN function tag and the login tag.
 */
package com.q1.sdk.report;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.data.BaseReportData;

import java.util.Map;

/** The SDK's own events; same path as ReportApi (hooks, target split), from FROM_SDK. */
public final class SDKReporterUtils {
    public static final String PLATFORM = "platform";
    public static final String FUN_MODULE = "funModule";

    private SDKReporterUtils() {
    }

    public static void track(EventEnums event, Map<String, Object> extras, Q1Tag tag) {
        // Any Throwable from the report path, including an Error, is logged and swallowed here, so
        // a failing report does not propagate into the caller's flow.
        try {
            ReportManager.getInstance().track(ReportFrom.FROM_SDK, tag, event, new BaseReportData(extras));
        } catch (Throwable t) {
            android.util.Log.e("SDKReporterUtils", "track " + event + " failed", t);
        }
    }

    public static void track(EventEnums event, FunctionConstants function, PlatformConstants platform,
                             Map<String, Object> extras, Q1Tag tag) {
        // The extras are copied into a fresh BaseReportData, so adding funModule and platform does
        // not change the caller's map. A null function or platform leaves any same-named key from
        // extras as it was.
        BaseReportData data = new BaseReportData(extras);
        if (function != null) data.put(FUN_MODULE, function.getFunctionTag());
        if (platform != null) data.put(PLATFORM, platform.getPlatformTag());
        // The other overload copies this map once more into a new BaseReportData before sending.
        track(event, data.getExtras(), tag);
    }

    public static void loginBegin(String platformTag) {
        track(EventEnums.loginBegin, ParamsHelper.createParams().put(PLATFORM, platformTag)
                .put(FUN_MODULE, FunctionConstants.LOGIN.getFunctionTag()).build(), Q1Tag.Q1_LOGIN);
    }

    /**
     * Uses the same LOGIN function tag as loginBegin and differs from it only in the event.
     */
    public static void bindBegin(String platformTag) {
        track(EventEnums.bindBegin, ParamsHelper.createParams().put(PLATFORM, platformTag)
                .put(FUN_MODULE, FunctionConstants.LOGIN.getFunctionTag()).build(), Q1Tag.Q1_LOGIN);
    }

    /**
     * Copies extras (null is allowed) and always sets platform, so a null platformTag overrides a
     * "platform" key from extras with null. funModule is set only when function is non-null.
     */
    private static Map<String, Object> with(String platformTag, FunctionConstants function, Map<String, Object> extras) {
        BaseReportData data = new BaseReportData(extras);
        data.put(PLATFORM, platformTag);
        if (function != null) data.put(FUN_MODULE, function.getFunctionTag());
        return data.getExtras();
    }

    public static void platformCall(String platformTag, FunctionConstants function, Q1Tag tag) {
        platformCall(platformTag, function, null, tag);
    }

    public static void platformCall(String platformTag, FunctionConstants function, Map<String, Object> extras, Q1Tag tag) {
        track(EventEnums.platformCall, with(platformTag, function, extras), tag);
    }

    public static void platformSuc(String platformTag, FunctionConstants function, Q1Tag tag) {
        platformSuc(platformTag, function, null, tag);
    }

    public static void platformSuc(String platformTag, FunctionConstants function, Map<String, Object> extras, Q1Tag tag) {
        track(EventEnums.platformSuc, with(platformTag, function, extras), tag);
    }

    /** code/message are the SDK's, platformCode/platformMessage the platform's own. */
    public static void platformFail(String platformTag, FunctionConstants function, String code, String message,
                                    String platformCode, String platformMessage, Map<String, Object> extras, Q1Tag tag) {
        // map is the copy made by with(), so the four keys added here leave the caller's extras
        // untouched. Null code or message values are stored as null entries.
        Map<String, Object> map = with(platformTag, function, extras);
        map.put("code", code);
        map.put("message", message);
        map.put("platform_code", platformCode);
        map.put("platform_message", platformMessage);
        track(EventEnums.platformFail, map, tag);
    }
}
