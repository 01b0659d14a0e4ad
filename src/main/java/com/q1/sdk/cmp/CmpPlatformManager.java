/*
 * The manager singleton of the CMP function: it declares which consent platforms exist, their
 * class path template, the function constant and the init callback, and the shared loading logic
 * lives in CommPlatformManager.
 */
package com.q1.sdk.cmp;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

public class CmpPlatformManager extends CommPlatformManager<CmpPlatform> {
    /**
     * Class name template with two placeholders, handed to the base manager through getPath.
     */
    public static final String PATH = "com.q1.sdk.cmp.platform.%s.%sCmpSDK";
    private static final CmpPlatformManager INSTANCE = new CmpPlatformManager();

    private CmpPlatformManager() {
    }

    public static CmpPlatformManager getInstance() {
        return INSTANCE;
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        // Platforms in this order: BC first, then Eu.
        return new PlatformConstants[]{PlatformConstants.BC, PlatformConstants.Eu};
    }

    @Override
    protected InitCallback initCallback() {
        // A new ReportInitCallback is created on each call.
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.CMP;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
