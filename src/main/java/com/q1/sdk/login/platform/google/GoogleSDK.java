/*
 * appInit builds a sign-in client that asks for an ID token for the configured client id and for
 * the email. login first tries a silent sign-in and opens the picker activity only when Google
 * reports that sign-in is required. Both paths end in onAccount or onFailure, which report to
 * SDKReporterUtils and then to platformLoginCallback. The picker's answer depends on the host
 * activity forwarding results to onActivityResult.
 */
package com.q1.sdk.login.platform.google;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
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

import org.json.JSONException;
import org.json.JSONObject;

/** Google login: silent sign-in with the device account, else the account picker (result in onActivityResult). */
public class GoogleSDK extends LoginPlatformFun {
    /**
     * Request code for the picker activity; onActivityResult handles only results carrying it, so
     * it must not clash with other request codes the host activity uses.
     */
    static final int RC_SIGN_IN = 9001;

    private GoogleSignInClient client;
    private String clientId = "";

    @Override
    public void appInit(CommonConfig config, Application app) {
        // The client id from resources is requested as the ID token audience and later sent as
        // openAppId.
        clientId = app.getString(R.string.Q1_BC_GOOGLE_PLAY_CLIENT_ID);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId).requestEmail().build();
        client = GoogleSignIn.getClient(app, options);
    }

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.GOOGLE;
    }

    @Override
    public void login() {
        SDKReporterUtils.platformCall(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
        // Initializes lazily when login runs before appInit.
        if (client == null) {
            appInit(CommonConfig.get(), Q1ContextWrapper.getApplication());
        }
        client.silentSignIn().addOnCompleteListener(task -> {
            // A cached or refreshable account signs in with no UI.
            if (task.isSuccessful()) {
                onAccount(task.getResult());
                return;
            }
            Activity activity = Q1ContextWrapper.getMainActivity();
            // Only SIGN_IN_REQUIRED with a live main activity opens the picker; with no activity
            // or any other status the attempt fails at once.
            if (status(task) == GoogleSignInStatusCodes.SIGN_IN_REQUIRED && activity != null) {
                activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
            } else {
                onFailure(task);
            }
        });
    }

    private static int status(Task<?> task) {
        Exception e = task.getException();
        // A failure without an ApiException, including a null exception, is treated as
        // SIGN_IN_FAILED.
        return e instanceof ApiException ? ((ApiException) e).getStatusCode() : GoogleSignInStatusCodes.SIGN_IN_FAILED;
    }

    private void onFailure(Task<?> task) {
        int status = status(task);
        // Only SIGN_IN_CANCELLED maps to the cancel type; every other status, including
        // SIGN_IN_REQUIRED with no activity, maps to GOOGLE_LOGIN_FAIL.
        boolean cancel = status == GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
        LoginErrorType type = cancel ? LoginErrorType.GOOGLE_LOGIN_CANCEL : LoginErrorType.GOOGLE_LOGIN_FAIL;
        // The numeric status goes into the message and, as text, becomes the error code.
        String message = "Google sign-in status " + status;
        SDKReporterUtils.platformFail(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, type.getCode(),
                type.getMultiLanguage().getLanguageToZN(), String.valueOf(status), message, null, getTag());
        platformLoginCallback.onFailed(new LoginError(getPlatform(), String.valueOf(status), message, type));
    }

    private void onAccount(GoogleSignInAccount account) {
        SDKReporterUtils.platformSuc(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
        JSONObject openInfo = new JSONObject();
        try {
            // A null display name or email leaves that key out, because org.json's put removes the
            // mapping for a null value; JSONException is ignored.
            openInfo.put("name", account.getDisplayName()).put("email", account.getEmail());
        } catch (JSONException ignored) {
        }
        // The ID token is the credential passed on, the Google account id is the user id, and the
        // configured client id is openAppId.
        platformLoginCallback.onSucceed(new LoginParams.LoginParamsBuilder().constants(getPlatform())
                .openAppId(clientId).token(account.getIdToken()).userId(account.getId())
                .openInfo(openInfo.toString()).build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are left to other components.
        if (requestCode != RC_SIGN_IN) return;
        // Both success and failure of the picker are read from the returned intent, and a
        // cancelled picker reaches onFailure.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            onAccount(task.getResult());
        } else {
            onFailure(task);
        }
    }

    @Override
    public void logout() {
        // client is null only if neither appInit nor login ran, so there is nothing to sign out.
        if (client != null) client.signOut();
    }

    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
    }
}
