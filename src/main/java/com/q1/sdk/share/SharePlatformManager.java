/*
 * Configures the shared platform loader for sharing. Facebook is the only platform listed, a
 * ReportInitCallback receives the initialisation results, and SHARE is the function tag.
 */
package com.q1.sdk.share;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

public class SharePlatformManager extends CommPlatformManager<SharePlatform> {
    /**
     * The pattern has two %s slots. It yields FacebookShareSDK's full class name when the slots
     * get "facebook" and "Facebook".
     */
    public static final String PATH = "com.q1.sdk.share.platform.%s.%sShareSDK";
    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach it.
     */
    private static final SharePlatformManager INSTANCE = new SharePlatformManager();

    private SharePlatformManager() {
    }

    public static SharePlatformManager getInstance() {
        return INSTANCE;
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        return new PlatformConstants[]{PlatformConstants.Facebook};
    }

    @Override
    protected InitCallback initCallback() {
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.SHARE;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
