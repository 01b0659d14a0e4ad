/*
 * Runs a deprecated event check keyed on the action string. "login" sets both login flags, tracks
 * sdkConPush with the Firebase token and the game ThinkingData distinct ID, then calls the
 * role-login callback. "logout" clears both login flags. "feedback" passes the event extras to the
 * feedback callback when one is registered. Any other action falls through the switch and does
 * nothing.
 */
package com.q1.sdk.report;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.report.data.GameDataManager;
import com.q1.sdk.report.heart.OnlineTimeManager;

import java.util.HashMap;
import java.util.Map;

public class BcReportEventCheck extends Q1Object.Q1ReportObject {
    @Deprecated
    public static void checkEvent(EventParams params) {
        // A null params only logs a warning and returns, so no flags or callbacks are touched.
        if (params == null) {
            SDKLogger.w("checkEvent EventParams is nell");
            return;
        }
        String action = params.getAction();
        switch (action) {
            case "login":
                //更新登录状态。
                OnlineTimeManager.getInstance().setLogin(true);
                GameDataManager.getInstance().setRoleLogin(true);
                //获取firebaseToken
                String firebaseToken = "";
                // The token stays "" when no token callback is registered, so the sdkConPush map
                // always carries both keys.
                if (ReportApi.firebaseTokenCallback != null) {
                    firebaseToken = ReportApi.firebaseTokenCallback.getFirebaseToken();
                }
                //获取ThinkingData相关参数
                String gameThinkingDistinctID = ReportManager.getInstance()
                        .thinkingAttributesBuilder()
                        .addThinking(ReportTarget.THINKING_GAME)
                        .getThinkingDistinctId();

                // Unlike the login path in ReportBusiness, this map has no gameThinkingAccountID
                // entry.
                Map<String, Object> map = new HashMap<>();
                map.put("firebaseToken",firebaseToken );
                map.put("gameThinkingDistinctID",gameThinkingDistinctID );

                SDKReporterUtils.track(EventEnums.sdkConPush, map,getTag());

                ReportApi.roleLoginCallback.roleLogin();
                break;
            case "logout":
                OnlineTimeManager.getInstance().setLogin(false);
                GameDataManager.getInstance().setRoleLogin(false);
                break;
            case "feedback":
                Map<String, Object> extras = params.getExtras();
                if (ReportApi.feedBackCallback != null) {
                    ReportApi.feedBackCallback.feedBack(extras);
                }
                break;
        }
    }
}
