/*
 * Guest login that finishes at once with no outside sign-in. login() reports the call and its
 * success, then passes the shared login callback a LoginParams that carries only the Guest
 * platform constant. Logout, requestApi and every lifecycle hook are left empty.
 */
package com.q1.sdk.login.platform.guest;

import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.login.LoginPlatformFun;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.report.SDKReporterUtils;

public class GuestSDK extends LoginPlatformFun {

    @Override
    public void login() {
        guestLogin();
    }

    public void guestLogin() {
        // Both reports are sent back to back because there is no asynchronous step between
        // starting and finishing a guest login. Both use the Guest tag and this instance's
        // getTag().
        SDKReporterUtils.platformCall(PlatformConstants.Guest.getPlatformTag(), FunctionConstants.LOGIN, getTag());
        SDKReporterUtils.platformSuc(PlatformConstants.Guest.getPlatformTag(), FunctionConstants.LOGIN, getTag());
        // Only the platform is set, so getToken, getUserId and the other defaulting getters of the
        // result return "", and the result type stays LOGIN.
        LoginParams loginParams = new LoginParams.LoginParamsBuilder().constants(getPlatform()).build();
        platformLoginCallback.onSucceed(loginParams);
    }

    @Override
    public void logout() {}

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.Guest;
    }

    @Override
    public void requestApi(ExpandData expandData, ExpandCallback callback) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {}

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onRestart() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {}
}
