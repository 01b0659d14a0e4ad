/*
 * Base contract every login platform implements: login and logout start and end the third-party
 * flow, and getPlatform names the constant the instance serves.
 */
package com.q1.sdk.login;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.login.server.callback.PlatformLoginCallback;

/** Base of a login platform: it reports results only through platformLoginCallback. */
public abstract class LoginPlatformFun extends Q1Object.Q1LoginObject implements LifecycleInterface, DynamicApi {

    /**
     * Must be set before login runs; LoginFunSDK.platform sets it on every lookup, and subclasses
     * call it with no null check.
     */
    protected PlatformLoginCallback platformLoginCallback;

    public void setPlatformLoginCallback(PlatformLoginCallback callback) {
        this.platformLoginCallback = callback;
    }

    public abstract PlatformConstants getPlatform();

    public abstract void login();

    public abstract void logout();
}
