/*
 * Turns login-core outcomes into event reports and main-thread calls to a
 * LoginFunSDK.LoginCallback. Each entry point first does its side effect, saving or clearing the
 * stored user, and then reports through the static report helper. Only after that does it post the
 * target call to the main looper, so the report is tracked on the calling thread and the target
 * runs later. The refresh flag swaps in the refresh events for success and error.
 */
package com.q1.sdk.login.server;

import android.os.Handler;
import android.os.Looper;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.login.server.data.LoginResult;
import com.q1.sdk.login.server.error.BindingError;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

/**
 * Between server results and the outer callback: keeps the user and session in UserSpUtils, reports the
 * event, then calls the target on the main thread (a cancel arrives there as onError with the cancel tip).
 */
public class LoginReportCallback extends Q1Object.Q1LoginObject {
    /**
     * Shared by all instances; posting to it gives the target its call on the main thread,
     * whatever thread the server result arrived on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LoginFunSDK.LoginCallback target;
    /**
     * True sends success and error to the loginRefresh events; the cancel path never reads it.
     */
    private final boolean refresh;

    public LoginReportCallback(LoginFunSDK.LoginCallback target, boolean refresh) {
        this.target = target;
        this.refresh = refresh;
    }

    public void onSuccess(final LoginResult result) {
        UserInfo user = result.getUserInfo();
        if (user != null) {
            UserSpUtils.saveUserInfo(user);
        }
        // Refresh is checked first, so a refresh success is loginRefreshSuc even when isBinding()
        // is true. Otherwise binding results report bindSuc and the rest report loginSuc, and
        // every success carries code "0".
        report(refresh ? EventEnums.loginRefreshSuc : result.isBinding() ? EventEnums.bindSuc : EventEnums.loginSuc,
                result.getConstants(), "0", result.getMessage());
        MAIN.post(() -> target.onSuccess(result));
    }

    public void onError(final LoginError error) {
        // When not refreshing, the BindingError subclass, not any error code, decides between
        // bindFail and loginFail.
        report(refresh ? EventEnums.loginRefreshFail : error instanceof BindingError ? EventEnums.bindFail : EventEnums.loginFail,
                error.getConstants(), error.getErrorCode(), error.getErrorMessage());
        MAIN.post(() -> target.onError(error));
    }

    public void onLoginCancel(final LoginError error) {
        report(error instanceof BindingError ? EventEnums.bindCancel : EventEnums.loginCancel,
                error.getConstants(), error.getErrorCode(), error.getErrorMessage());
        // A cancel reaches the target through onError, so the target can tell it from a failure
        // only by the error itself.
        MAIN.post(() -> target.onError(error));
    }

    public void logout(PlatformConstants constants) {
        // The stored user is cleared before the event is reported and before the target's onLogout
        // is posted.
        UserSpUtils.clear();
        report(EventEnums.sdkLogout, constants, "0", "logout");
        MAIN.post(target::onLogout);
    }

    private static void report(EventEnums event, PlatformConstants p, String code, String message) {
        // A RuntimeException from building or tracking the report is logged and swallowed, so a
        // reporting failure never stops the target call that follows. A null platform is sent as
        // an empty tag.
        try {
            SDKReporterUtils.track(event, ParamsHelper.createParams()
                    .put("error_code", code)
                    .put("message", message)
                    .put("platform", p == null ? "" : p.getPlatformTag())
                    .put("funModule", FunctionConstants.LOGIN.getFunctionTag())
                    .build(), getTag());
        } catch (RuntimeException e) {
            SDKLogger.w("report " + event + " failed: " + e);
        }
    }
}
