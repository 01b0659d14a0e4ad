/*
 * The contract a customer-service module implements: opening the service UI, language, unread
 * polling, user data and logging. Only the init replay has a default, and that default does
 * nothing.
 */
package com.q1.sdk.customer;

import com.q1.sdk.ad.ModulePlatform;
import com.q1.sdk.customer.server.data.v2.UserConfig;

/** A customer-service platform. */
public abstract class CustomerPlatform extends ModulePlatform {
    public abstract void showRPA(String code, String userId);

    public abstract void updateLanguage(String language);

    public abstract void setOnUnreadMessageCountPolling();

    public abstract void updateUserInfo(UserConfig config);

    public abstract void enableLogging(boolean enable);

    public abstract void setUploadLogPath(String path);

    /** Tells the app's callback again how initialization ended, if it has ended. */
    public void replayInit() {
    }
}
