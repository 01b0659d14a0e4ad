/*
 * The singleton manager for the ad function. It names Adjust, Tiktok and Facebook as its platforms
 * and supplies the AD function constant, a class path pattern and a ReportInitCallback for the
 * shared CommPlatformManager logic.
 */
package com.q1.sdk.ad;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

public class AdPlatformManager extends CommPlatformManager<AdPlatform> {
    /**
     * With adjust and Adjust filled into the two %s, this reads
     * com.q1.sdk.ad.platform.adjust.AdjustAdSDK, the Adjust class in this package tree.
     */
    public static final String PATH = "com.q1.sdk.ad.platform.%s.%sAdSDK";
    private static final AdPlatformManager INSTANCE = new AdPlatformManager();

    private AdPlatformManager() {
    }

    public static AdPlatformManager getInstance() {
        return INSTANCE;
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        return new PlatformConstants[]{PlatformConstants.Adjust, PlatformConstants.Tiktok, PlatformConstants.Facebook};
    }

    @Override
    protected InitCallback initCallback() {
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.AD;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
