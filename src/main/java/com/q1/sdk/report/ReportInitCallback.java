package com.q1.sdk.report;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.constants.EventEnums;

/** Reports each platform's start (q1SdkInit with result suc / fail). */
public class ReportInitCallback implements CommPlatformManager.InitCallback {
    public ReportInitCallback() {
    }

    @Override
    public void onInitSuc(FunctionConstants f, PlatformConstants p) {
        SDKReporterUtils.track(EventEnums.q1SdkInit, f, p,
                ParamsHelper.createParams().put("result", "suc").build(), Q1Tag.Q1_INIT);
    }

    @Override
    public void onInitFail(FunctionConstants f, PlatformConstants p, String msg) {
        SDKReporterUtils.track(EventEnums.q1SdkInit, f, p,
                ParamsHelper.createParams().put("result", "fail").put("message", msg).build(), Q1Tag.Q1_INIT);
    }
}
