/*
 * Singleton manager for the customer-service platforms, built on the shared CommPlatformManager
 * base. It names AIHelp as the only platform and supplies the class-name pattern, a
 * ReportInitCallback for init reporting and the CUSTOMER function key.
 */
package com.q1.sdk.customer;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

public class CustomerPlatformManager extends CommPlatformManager<CustomerPlatform> {
    /**
     * Has two %s slots: String.format(PATH, "aihelp", "Aihelp") gives
     * com.q1.sdk.customer.platform.aihelp.AihelpCustomerSDK.
     */
    public static final String PATH = "com.q1.sdk.customer.platform.%s.%sCustomerSDK";
    private static final CustomerPlatformManager INSTANCE = new CustomerPlatformManager();

    private CustomerPlatformManager() {
    }

    public static CustomerPlatformManager getInstance() {
        return INSTANCE;
    }

    /** For a game that registers its callbacks after the platforms finished initializing. */
    public void replayInit() {
        // Asks each loaded platform to repeat its init outcome; platforms that keep the default
        // replayInit ignore it.
        for (CustomerPlatform p : getAllPlatforms()) {
            p.replayInit();
        }
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        return new PlatformConstants[]{PlatformConstants.AIHelp};
    }

    @Override
    protected InitCallback initCallback() {
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.CUSTOMER;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
