/*
 * appInit creates a CallbackManager and registers a listener with LoginManager. login either
 * reuses the current token or starts the read-permission flow, whose outcome reaches that listener
 * only after the host activity forwards its result to onActivityResult. Success hands the app id,
 * token and user id to platformLoginCallback. Cancel and error are reported to SDKReporterUtils
 * and returned as LoginError with Facebook-specific types.
 */
package com.q1.sdk.login.platform.facebook;

import android.app.Application;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.login.LoginErrorType;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.login.LoginPlatformFun;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.report.SDKReporterUtils;

import java.util.Arrays;

/** Facebook login through LoginManager; a still-valid access token logs in without asking again. */
public class FacebookSDK extends LoginPlatformFun {
    /**
     * Null until appInit runs; onActivityResult drops results while it is null, and login checks
     * it to decide whether init must run first.
     */
    private CallbackManager callbackManager;

    @Override
    public void appInit(CommonConfig config, Application app) {
        // Facebook SDK debug output follows the app's debug flag, and app-event logging is added
        // only in debug.
        FacebookSdk.setIsDebugEnabled(CommonConfig.isDebug());
        if (CommonConfig.isDebug()) FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        callbackManager = CallbackManager.Factory.create();
        // Outcomes of the permission flow arrive here: success goes to onToken, while cancel and
        // error go to fail with distinct error types.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                onToken(result.getAccessToken());
            }

            @Override
            public void onCancel() {
                fail("cancelled", "Facebook login cancelled", LoginErrorType.FACEBOOK_LOGIN_CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                fail("error", String.valueOf(error.getMessage()), LoginErrorType.FACEBOOK_LOGIN_FAIL);
            }
        });
    }

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.Facebook;
    }

    @Override
    public void login() {
        SDKReporterUtils.platformCall(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
        // Covers a login that runs before appInit, so the manager exists before any flow starts.
        if (callbackManager == null) appInit(CommonConfig.get(), Q1ContextWrapper.getApplication());
        AccessToken current = AccessToken.getCurrentAccessToken();
        // isExpired is checked, so an expired token still goes through the permission dialog.
        if (current != null && !current.isExpired()) {
            onToken(current);
        } else {
            // Requests public_profile and email from the main activity; the result comes back
            // through onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(Q1ContextWrapper.getMainActivity(), Arrays.asList("public_profile", "email"));
        }
    }

    private void onToken(AccessToken token) {
        SDKReporterUtils.platformSuc(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
        // openAppId is the token's application id, and openInfo is a small JSON object holding the
        // user id, built by string concatenation.
        platformLoginCallback.onSucceed(new LoginParams.LoginParamsBuilder().constants(getPlatform())
                .openAppId(token.getApplicationId()).token(token.getToken()).userId(token.getUserId())
                .openInfo("{\"id\":\"" + token.getUserId() + "\"}").build());
    }

    /**
     * Reports the failure with the type's code and getLanguageToZN text, then hands the same code,
     * message and type to the login callback.
     */
    private void fail(String code, String message, LoginErrorType type) {
        SDKReporterUtils.platformFail(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, type.getCode(),
                type.getMultiLanguage().getLanguageToZN(), code, message, null, getTag());
        platformLoginCallback.onFailed(new LoginError(getPlatform(), code, message, type));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must call this for Facebook results to reach the registered listener;
        // before appInit nothing is forwarded.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void logout() {
        // Clears only the Facebook login state; LoginFunSDK.logoutAll ends the server session.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
    }
}
