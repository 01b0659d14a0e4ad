/*
 * Routes the results of a platform login to server requests or to the report callback. onSucceed
 * separates logout from login. login then picks the guest, email or other-platform path. For email
 * and other platforms, the subclass-held binding flag decides between a binding request and a
 * login request. onFailed rewrites the error as a binding error while a binding is in progress,
 * then dispatches it as a cancel or an error. Each binding branch clears the flag through
 * updateBinding(false) before going on, so later callbacks count as logins unless a subclass sets
 * it again.
 */
package com.q1.sdk.login;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.error.login.LoginErrorType;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.common.utils.TextManager;
import com.q1.sdk.login.http.RequestHelper;
import com.q1.sdk.login.server.LoginReportCallback;
import com.q1.sdk.login.server.callback.PlatformLoginCallback;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.data.LoginResult;
import com.q1.sdk.login.server.error.BindingError;
import com.q1.sdk.login.server.error.LoginError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlatformLoginCallbackExecution extends Q1Object.Q1LoginObject implements PlatformLoginCallback {
    private static final String TAG = "PlatformLoginCallbackExecution";

    /**
     * Receives every outcome this class produces: logout, the replies passed into RequestHelper
     * calls, the locally built binding success, and cancel or error reports.
     */
    private final LoginReportCallback loginCallback;

    public PlatformLoginCallbackExecution(LoginReportCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * 登录成功
     *
     * @param loginParams 登录数据结构
     */
    @Override
    public void onSucceed(LoginParams loginParams) {
        // Any result type other than LOGOUT goes down the login path.
        switch (loginParams.getLoginResultType()) {

            case LOGOUT: {// 登出

                SDKLogger.d(loginParams.getConstants().getPlatformTag() + "登出成功。这里是平台登出成功");

                logout(loginParams);
                break;
            }
            default: {// 登陆

                SDKLogger.d(loginParams.getConstants().getPlatformTag() + "登陆成功。这里是平台登陆成功");

                login(loginParams);
                break;
            }
        }
    }

    /**
     * do logout
     *
     * @param loginParams loginParams
     */
    private void logout(LoginParams loginParams) {
        // Only the platform constants are forwarded; the rest of loginParams is not used for
        // logout.
        loginCallback.logout(loginParams.getConstants());
    }

    /**
     * do login
     *
     * @param loginParams loginParams
     */
    private void login(final LoginParams loginParams) {
        // 游客
        if (loginParams.getConstants() == PlatformConstants.Guest) {

            SDKLogger.d("当前操作是登陆" + loginParams.getConstants().getPlatformTag() + " 开始登陆校验");

            // No credentials from loginParams are sent for a guest; only the callback is passed
            // along.
            RequestHelper.guestLogin(loginCallback);
        }

        // 邮箱
        else if (loginParams.getConstants() == PlatformConstants.Email) {

            if (isBinding()) {// 绑定
                // The flag is cleared before the request is issued, so whatever arrives afterwards
                // sees isBinding() as false.
                updateBinding(false);

                SDKLogger.d("当前操作是绑定" + loginParams.getConstants().getPlatformTag() + " 开始绑定校验");

                RequestHelper.emailBinding(loginParams.getEmail(), loginParams.getCaptcha(), loginParams.getType(), loginCallback);
            } else {// 登陆

                SDKLogger.d("当前操作是登陆" + loginParams.getConstants().getPlatformTag() + " 开始登陆校验");

                RequestHelper.emailLogin(loginParams.getEmail(), loginParams.getCaptcha(), loginCallback);
            }
        }

        // 其他三方平台
        else {

            // 绑定
            if (isBinding()) {

                // 非 BC 绑定时直接返回绑定成功
                if (loginParams.isNotBcBinding()) {

                    // A non-BC binding makes no server call; the success result is assembled from
                    // the stored session and the stored user info.
                    updateBinding(false);

                    String message = TextManager.getTextByResId(com.q1.sdk.common.R.string.bind_success);

                    LoginResult loginResult = new LoginResult(loginParams.getConstants());


                    loginResult.setSession(UserSpUtils.getSession());
                    loginResult.setLoginType(loginParams.getConstants().getPlatformCode());
                    // userinfo openInfo修改
                    UserInfo userInfo = UserSpUtils.getUserInfo();
                    try {
                        // The stored open info is parsed as JSON and its usertypelist entry is
                        // replaced with the platform's open info. If parsing throws, the user info
                        // keeps its old open info and success is still reported.
                        JSONObject jsonObject = new JSONObject(userInfo.getOpenInfo());
                        jsonObject.put("usertypelist", loginParams.getOpenInfo());
                        userInfo.setOpenInfo(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loginResult.setUserInfo(userInfo);
                    loginResult.setMessage(message);
                    loginResult.setBinding(true);
                    loginResult.setResult("0");

                    // The locally built result reaches the same onSuccess used for server replies,
                    // with its binding flag set to true.
                    loginCallback.onSuccess(loginResult);

                } else {

                    updateBinding(false);

                    SDKLogger.d("当前操作是绑定" + loginParams.getConstants().getPlatformTag() + " 开始绑定校验");

                    // The binding request, unlike the login request, does not send open info.
                    RequestHelper.binding(loginParams.getOpenAppId(), loginParams.getToken(), loginParams.getUserId(), loginParams.getExt(), loginParams.getConstants(), loginCallback);
                }

            } else {// 登陆
                SDKLogger.d("当前操作是登陆" + loginParams.getConstants().getPlatformTag() + " 开始登陆校验");
                RequestHelper.thirdLogin(loginParams.getOpenAppId(), loginParams.getToken(), loginParams.getConstants(), loginParams.getUserId(), loginParams.getExt(), loginParams.getOpenInfo(), loginCallback);
            }
        }
    }

    /**
     * 登陆失败
     *
     * @param loginError 登录错误
     */
    @Override
    public void onFailed(LoginError loginError) {
        SDKLogger.i(loginError.getConstants().getPlatformTag() + "登陆失败。这里是平台登陆失败, errorMsg: " + loginError.getErrorMessage() + ", errorCode: " + loginError.getErrorCode());
        // The flag is cleared and the error is wrapped in a BindingError, so binding failures
        // report binding-specific types instead of login ones.
        if (isBinding()) {
            updateBinding(false);
            loginError = new BindingError(loginError);
            // The cancel and fail checks run one after the other. The fail check sees the type as
            // the cancel check left it.
            if (LoginErrorType.isCancel(loginError.getLoginErrorType())) {
                loginError.setLoginErrorType(LoginErrorType.getBindCancel(loginError.getLoginErrorType()));
            }
            if (LoginErrorType.isFail(loginError.getLoginErrorType())) {
                loginError.setLoginErrorType(LoginErrorType.getBindFail(loginError.getLoginErrorType()));
            }
        }
        // This check uses the remapped type when a binding was in progress.
        if (LoginErrorType.isCancel(loginError.getLoginErrorType())) {
            loginCallback.onLoginCancel(loginError);
        } else {
            loginCallback.onError(loginError);
        }
    }

    /**
     * 更新绑定状态
     *
     * @param binding 是否处于绑定
     */
    public abstract void updateBinding(boolean binding);

    /**
     * 是否是绑定
     *
     * @return true  - 绑定，false - 其他
     */
    public abstract boolean isBinding();

}
