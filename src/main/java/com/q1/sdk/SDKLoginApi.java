/*
 * An eagerly created singleton that forwards every login, binding, email and logout action to the
 * LoginFunSDK instance, fetched again on each call.
 */
package com.q1.sdk;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.login.server.constants.EmailType;

/** The login facade; results come back through the SDKLoginCallback set with SDKApi.setLoginCallback. */
public class SDKLoginApi {
    private static final SDKLoginApi INSTANCE = new SDKLoginApi();

    private SDKLoginApi() {
    }

    public static SDKLoginApi getInstance() {
        return INSTANCE;
    }

    private static LoginFunSDK core() {
        return LoginFunSDK.getInstance();
    }

    public void refreshSession(LoginFunSDK.LoginCallback callback) {
        core().refreshSession(callback);
    }

    public void autoLogin() {
        core().autoLogin();
    }

    /**
     * Unlike the actions that report through the global login callback, the email query methods
     * take their own IQ1Callback for each call.
     */
    public void emailSending(String email, EmailType type, IQ1Callback<Integer> callback) {
        core().emailSending(email, type, callback);
    }

    public void emailQueryBindAndSending(String email, EmailType type, IQ1Callback<Integer> callback) {
        core().emailQueryBindAndSending(email, type, callback);
    }

    public void emailBinding(String email, String code, EmailType type) {
        core().emailBinding(email, code, type);
    }

    public void emailCheck(String email, String code, IQ1Callback<Integer> callback) {
        core().emailCheck(email, code, callback);
    }

    public void emailLogin(String email, String code) {
        core().emailLogin(email, code);
    }

    public void bindingThird(PlatformConstants constants) {
        core().bindingThird(constants);
    }

    /**
     * The named logins all call the same login method and differ only in the PlatformConstants
     * value they pass.
     */
    public void guestLogin() {
        core().login(PlatformConstants.Guest);
    }

    public void googleLogin() {
        core().login(PlatformConstants.GOOGLE);
    }

    public void facebookLogin() {
        core().login(PlatformConstants.Facebook);
    }

    public void twitterLogin() {
        core().login(PlatformConstants.Twitter);
    }

    public void hwLogin() {
        core().login(PlatformConstants.Huawei);
    }

    public void amazonLogin() {
        core().login(PlatformConstants.Amazon);
    }

    public void awLogin() {
        core().login(PlatformConstants.AiWan);
    }

    /**
     * logoutAll, switchAccount and logoutAccountAction make the identical call, so all three
     * behave the same.
     */
    public void logoutAll() {
        core().logoutAll();
    }

    /** Ends the current session; the game logs in again through the callback it just registered. */
    public void switchAccount() {
        core().logoutAll();
    }

    public void logoutAccountAction() {
        core().logoutAll();
    }

    /** The kept user; an empty one (no id, no session) when nobody is logged in. */
    public UserInfo currentUser() {
        UserInfo user = core().currentUser();
        // When nobody is logged in, a fresh UserInfo is built on each call, so writes to it are
        // not kept; callers never get null.
        return user == null ? new UserInfo() : user;
    }

    /** True when the current user logged in as a guest. */
    public boolean visitor() {
        UserInfo user = core().currentUser();
        // Compares the stored login type with Guest's platform code; with no user the result is
        // false.
        return user != null && user.getLoginType() == PlatformConstants.Guest.getPlatformCode();
    }

    public void clearGoogleAndFbCache() {
        core().clearGoogleAndFbCache();
    }
}
