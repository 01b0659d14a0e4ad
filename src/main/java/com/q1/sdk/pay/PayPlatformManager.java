/*
 * Singleton manager for pay platforms. It supplies CommPlatformManager with the platforms to look
 * for, the PAY function tag, a reporting init callback and the class-path pattern.
 */
package com.q1.sdk.pay;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

public class PayPlatformManager extends CommPlatformManager<PayPlatform> {
    public static final String PATH = "com.q1.sdk.pay.platform.%s.%sPaySDK";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization runs only once even with concurrent callers.
     */
    private PayPlatformManager() {
    }

    public static PayPlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final PayPlatformManager INSTANCE = new PayPlatformManager();
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        // A new array on every call, so a caller that changes it does not change what the next
        // call returns.
        return new PlatformConstants[]{PlatformConstants.GOOGLE, PlatformConstants.Huawei, PlatformConstants.Amazon,
                PlatformConstants.Rustore, PlatformConstants.AiWan};
    }

    @Override
    protected InitCallback initCallback() {
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.PAY;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
