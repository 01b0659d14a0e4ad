/*
 * A lazily created singleton that gives the shared platform manager base its list of expansion
 * platforms, the class-name pattern for their SDK classes, the EXPAND function group and a report
 * init callback. The holder class delays construction until the first getInstance call, and class
 * initialization makes that construction happen once.
 */
package com.q1.sdk.expand;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

public class ExpandPlatformManager extends CommPlatformManager<ExpandPlatform> {

    /**
     * The two %s slots take a package segment and a class prefix; "bcupload" and "BcUpload" give
     * com.q1.sdk.expand.platform.bcupload.BcUploadSDK.
     */
    public static final String PATH = "com.q1.sdk.expand.platform.%s.%sSDK";

    @Override
    public PlatformConstants[] getPlatforms() {
        // A new array is built on each call, so changes a caller makes to it are not kept.
        PlatformConstants platformConstants[] = {
                PlatformConstants.GOOGLE,
                PlatformConstants.BC,
                PlatformConstants.BC_UPLOAD,
                PlatformConstants.Update,
                PlatformConstants.Rustore,
        };
        return platformConstants;
    }

    @Override
    protected InitCallback initCallback() {
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.EXPAND;
    }

    @Override
    public String getPath() {
        return PATH;
    }


    /**
     * The constructor is private, so getInstance is the only way to get the manager.
     */
    private ExpandPlatformManager() {

    }

    public static ExpandPlatformManager getInstance() {
        return ExpandPlatformManagerHandler.EXPAND_PLATFORM_MANAGER;
    }

    private static final class ExpandPlatformManagerHandler {
        private static final ExpandPlatformManager EXPAND_PLATFORM_MANAGER = new ExpandPlatformManager();
    }
}
