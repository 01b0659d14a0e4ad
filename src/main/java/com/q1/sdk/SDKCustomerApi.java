/*
 * A lazily created singleton whose methods each fetch the AIHelp platform from
 * CustomerPlatformManager and forward one call to it.
 */
package com.q1.sdk;

import android.util.Log;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.customer.CustomerPlatform;
import com.q1.sdk.customer.CustomerPlatformManager;
import com.q1.sdk.customer.server.data.v2.UserConfig;

/** The customer-service module (AIHelp). */
public class SDKCustomerApi {
    private SDKCustomerApi() {
    }

    public static SDKCustomerApi getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SDKCustomerApi INSTANCE = new SDKCustomerApi();
    }

    private static CustomerPlatform aihelp() {
        // Looked up on every call, so a missing or wrongly typed platform logs a warning each time
        // and turns the calling method into a no-op instead of throwing.
        CustomerPlatform p = SDKApi.platform(CustomerPlatformManager.getInstance(), PlatformConstants.AIHelp, CustomerPlatform.class);
        if (p == null) {
            Log.w("SDKCustomerApi", "customer service is not in this build");
        }
        return p;
    }

    /**
     * Arguments are forwarded unchanged; no checks on code or userId happen here.
     */
    public void showRPA(String code, String userId) {
        CustomerPlatform p = aihelp();
        if (p != null) {
            p.showRPA(code, userId);
        }
    }

    public void updateLanguage(String language) {
        CustomerPlatform p = aihelp();
        if (p != null) {
            p.updateLanguage(language);
        }
    }

    /** Starts the unread-message polling. */
    public void setOnUnreadMessageCountPolling() {
        CustomerPlatform p = aihelp();
        if (p != null) {
            p.setOnUnreadMessageCountPolling();
        }
    }

    /**
     * The config is passed on as given, so a null config reaches the platform as null.
     */
    public void updateUserInfo(UserConfig config) {
        CustomerPlatform p = aihelp();
        if (p != null) {
            p.updateUserInfo(config);
        }
    }

    public void enableLogging(boolean enable) {
        CustomerPlatform p = aihelp();
        if (p != null) {
            p.enableLogging(enable);
        }
    }

    public void setUploadLogPath(String path) {
        CustomerPlatform p = aihelp();
        if (p != null) {
            p.setUploadLogPath(path);
        }
    }
}
