package com.q1.sdk.push;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

public class PushPlatformManager extends CommPlatformManager<PushPlatform> {
    public static final String PATH = "com.q1.sdk.push.platform.%s.%sPushSDK";
    private static final PushPlatformManager INSTANCE = new PushPlatformManager();

    private PushPlatformManager() {
    }

    public static PushPlatformManager getInstance() {
        return INSTANCE;
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        return new PlatformConstants[]{PlatformConstants.Firebase};
    }

    @Override
    protected InitCallback initCallback() {
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.PUSH;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
