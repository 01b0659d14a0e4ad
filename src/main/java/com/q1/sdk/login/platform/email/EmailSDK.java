/*
 * Implements the email login platform: it checks email and captcha input, sends and verifies
 * captcha codes, and queries an email's bind state through RequestHelper. login and binding make
 * no request themselves; they package the input into LoginParams and hand it to the
 * platformLoginCallback inherited from LoginPlatformFun, and binding first marks that callback as
 * a binding flow. sending, check and emailQueryBind track events through SDKReporterUtils, then
 * move to the MAIN pool through handleViewOnUiThread to show a toast and answer the caller's
 * IQ1Callback. Input rejections are answered at once on the calling thread, using the error type's
 * code and localized text.
 */
package com.q1.sdk.login.platform.email;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.common.error.login.LoginErrorType;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.utils.ParseUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.ToastUtils;
import com.q1.sdk.login.LoginPlatformFun;
import com.q1.sdk.login.PlatformLoginCallbackExecution;
import com.q1.sdk.login.http.BindResCallbackV2;
import com.q1.sdk.login.http.EmailQueryBindResCallbackV2;
import com.q1.sdk.login.http.RequestHelper;
import com.q1.sdk.login.http.SendCaptchaResCallbackV2;
import com.q1.sdk.login.server.constants.EmailType;
import com.q1.sdk.login.server.data.EmailQueryBindEntity;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.login.server.ext.EmailExt;
import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

/**
 * @description 该类的实现应满足以下要求：
 * 1.必须继承{@link LoginPlatformFun}
 * 2.请根据自己平台提供的API实现相应的{@link LoginPlatformFun}抽象方法
 * **/
public class EmailSDK extends LoginPlatformFun implements EmailExt {

    @Override
    public PlatformConstants getPlatform() {
        // Most reports, LoginParams and LoginError objects in this class take their platform from
        // here; the rest use PlatformConstants.Email directly, which is the same value.
        return PlatformConstants.Email;
    }

    @Override
    public void login(String email, String captcha) {
        // The begin event is tracked before validation, so a call with an empty email or captcha
        // still records a login start, followed by an onFailed on platformLoginCallback.
        SDKReporterUtils.loginBegin(getPlatform().getPlatformTag());
        if (TextUtils.isEmpty(email)) {
            // Email is checked before captcha, so when both are empty only the email error is
            // delivered; both input failures carry the developer code "1005".
            platformLoginCallback.onFailed(new LoginError(getPlatform(), "1005", DevMessage.EMAIL_EMAIL_EMPTY, LoginErrorType.EMAIL_EMAIL_EMPTY));
        } else if (TextUtils.isEmpty(captcha)) {
            platformLoginCallback.onFailed(new LoginError(getPlatform(), "1005", DevMessage.EMAIL_CAPTCHA_EMPTY, LoginErrorType.EMAIL_CAPTCHA_EMPTY));
        } else {
            // No request is made here: the platform call and its success are reported back to
            // back, and the email and captcha are packaged into LoginParams for whatever receives
            // platformLoginCallback.onSucceed.
            SDKReporterUtils.platformCall(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
            SDKReporterUtils.platformSuc(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
            LoginParams params = new LoginParams.LoginParamsBuilder().constants(getPlatform()).email(email).captcha(captcha).build();
            platformLoginCallback.onSucceed(params);
        }
    }

    @Override
    public void sending(String email, int type, final IQ1Callback<Integer> callback) {
        // An empty email is rejected before any event is tracked; the toast and callback.onError
        // run on the calling thread, with the error type's code parsed to an int (fallback -1) and
        // its localized text.
        if (TextUtils.isEmpty(email)) {
            final LoginErrorType errorType = LoginErrorType.EMAIL_EMAIL_EMPTY;
            ToastUtils.showTips("[" + errorType.getCode() + "]" + errorType.getMultiLanguage().getLanguage());
            callback.onError(ParseUtils.stringToInt(errorType.getCode(), -1), errorType.getMultiLanguage().getLanguage());
            return;
        }
        // type is forwarded unchanged to RequestHelper.emailSending and recorded as captcha_type
        // in every event of this flow.
        SDKReporterUtils.track(EventEnums.sendCaptchaBegin, ParamsHelper.createParams()
                .put("name", email)
                .put("captcha_type", type)
                .put("platform", PlatformConstants.Email.getPlatformTag())
                .put("funModule", FunctionConstants.LOGIN.getFunctionTag())
                .build(), getTag());
        RequestHelper.emailSending(email, type, new SendCaptchaResCallbackV2<BaseRespEntityV2>() {
            @Override
            public void onNormal(BaseRespEntityV2 data) {
                // One localized hint serves as the user message and the developer message of the
                // success event, and as the toast text.
                final String hint = ResUtils.getString(com.q1.sdk.common.R.string.login_email_send_suc);
                SDKReporterUtils.track(EventEnums.sendCaptchaSuc, ParamsHelper.createParams()
                        .put("name", email)
                        .put("captcha_type", type)
                        .put("error_code", "0")
                        .put("message", hint)
                        .put("develop_code", "0")
                        .put("develop_message", hint)
                        .put("platform", PlatformConstants.Email.getPlatformTag())
                        .put("funModule", FunctionConstants.LOGIN.getFunctionTag())
                        .build(), getTag());
                // The toast and callback move to the MAIN pool; the caller always receives 0 on
                // success, because stringToInt("0", 0) gives 0 whether it parses or falls back.
                handleViewOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showTips(hint);
                        callback.onSuccess(ParseUtils.stringToInt("0", 0));
                    }
                });
            }

            @Override
            public void onError(String code, Throwable throwable, final LoginErrorType error) {
                // The developer fields hold the server code and throwable.getMessage(), so
                // throwable must not be null here; the user message uses the Chinese text, while
                // the toast and callback below use the localized text.
                SDKReporterUtils.track(EventEnums.sendCaptchaFail, ParamsHelper.createParams()
                        .put("name", email)
                        .put("captcha_type", type)
                        .put("error_code", error.getCode())
                        .put("message", error.getMultiLanguage().getLanguageToZN())
                        .put("develop_code", code)
                        .put("develop_message", throwable.getMessage())
                        .put("platform", PlatformConstants.Email.getPlatformTag())
                        .put("funModule", FunctionConstants.LOGIN.getFunctionTag())
                        .build(), getTag());
                handleViewOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showTips("[" + error.getCode() + "]" + error.getMultiLanguage().getLanguage());
                        callback.onError(ParseUtils.stringToInt(error.getCode(), -1), error.getMultiLanguage().getLanguage());
                    }
                });
            }
        });
    }

    @Override
    public void check(String email, String captcha, final IQ1Callback<Integer> callback) {
        // Same order as login, email and then captcha; each rejection is answered synchronously
        // with a toast and callback.onError, and no event is tracked for these early exits.
        if (TextUtils.isEmpty(email)) {
            LoginErrorType errorType = LoginErrorType.EMAIL_EMAIL_EMPTY;
            ToastUtils.showTips("[" + errorType.getCode() + "]" + errorType.getMultiLanguage().getLanguage());
            callback.onError(ParseUtils.stringToInt(errorType.getCode(), -1), errorType.getMultiLanguage().getLanguage());
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            LoginErrorType errorType = LoginErrorType.EMAIL_CAPTCHA_EMPTY;
            ToastUtils.showTips("[" + errorType.getCode() + "]" + errorType.getMultiLanguage().getLanguage());
            callback.onError(ParseUtils.stringToInt(errorType.getCode(), -1), errorType.getMultiLanguage().getLanguage());
            return;
        }
        // Both outcome events are tagged with captcha_type Change_Bind_Before, whatever flow
        // called check, and the captcha value itself is included in the report.
        RequestHelper.emailCheck(email, captcha, new BindResCallbackV2<BaseRespEntityV2>() {
            @Override
            public void onNormal(BaseRespEntityV2 data) {
                SDKLogger.d(PlatformConstants.Email.getPlatformTag() + "绑定校验成功");
                final String hint = ResUtils.getString(com.q1.sdk.common.R.string.login_email_check_suc);
                SDKReporterUtils.track(EventEnums.checkCaptchaSuc, ParamsHelper.createParams()
                        .put("error_code", "0")
                        .put("name", email)
                        .put("captcha", captcha)
                        .put("develop_code", "0")
                        .put("develop_message", "绑定校验成功")
                        .put("captcha_type", EmailType.Change_Bind_Before.getType())
                        .put("message", "绑定校验成功")
                        .put("platform", PlatformConstants.Email.getPlatformTag())
                        .put("funModule", FunctionConstants.LOGIN.getFunctionTag())
                        .build(), getTag());
                handleViewOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showTips(hint);
                        // Success answers the caller with 0 right after the toast.
                        callback.onSuccess(0);
                    }
                });
            }

            @Override
            public void onError(String code, Throwable throwable, final LoginErrorType error) {
                SDKLogger.i(PlatformConstants.Email.getPlatformTag() + "绑定校验失败:" + throwable.getMessage());
                SDKReporterUtils.track(EventEnums.checkCaptchaFail, ParamsHelper.createParams()
                        .put("name", email)
                        .put("captcha", captcha)
                        .put("captcha_type", EmailType.Change_Bind_Before.getType())
                        .put("error_code", error.getCode())
                        .put("message", error.getMultiLanguage().getLanguageToZN())
                        .put("develop_code", code)
                        .put("develop_message", throwable.getMessage())
                        .put("platform", PlatformConstants.Email.getPlatformTag())
                        .put("funModule", FunctionConstants.LOGIN.getFunctionTag())
                        .build(), getTag());
                handleViewOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showTips("[" + error.getCode() + "]" + error.getMultiLanguage().getLanguage());
                        callback.onError(ParseUtils.stringToInt(error.getCode(), 0), error.getMultiLanguage().getLanguage());
                    }
                });
            }
        });
    }

    @Override
    public void binding(String email, String captcha, int type) {
        // The cast requires platformLoginCallback to be a PlatformLoginCallbackExecution, or a
        // ClassCastException is thrown; the flag is set before validation, so the input failures
        // below are also delivered after the callback was marked as binding.
        SDKReporterUtils.bindBegin(getPlatform().getPlatformTag());
        ((PlatformLoginCallbackExecution) platformLoginCallback).updateBinding(true);
        if (TextUtils.isEmpty(email)) {
            platformLoginCallback.onFailed(new LoginError(getPlatform(), "1005", DevMessage.EMAIL_EMAIL_EMPTY, LoginErrorType.EMAIL_EMAIL_EMPTY));
        } else if (TextUtils.isEmpty(captcha)) {
            platformLoginCallback.onFailed(new LoginError(getPlatform(), "1005", DevMessage.EMAIL_CAPTCHA_EMPTY, LoginErrorType.EMAIL_CAPTCHA_EMPTY));
        } else {
            SDKReporterUtils.platformCall(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
            SDKReporterUtils.platformSuc(getPlatform().getPlatformTag(), FunctionConstants.LOGIN, getTag());
            // Differs from login only in that type is carried into LoginParams; the platform call
            // and success reports still use the LOGIN function tag.
            LoginParams params = new LoginParams.LoginParamsBuilder().constants(getPlatform()).email(email).captcha(captcha).type(type).build();
            platformLoginCallback.onSucceed(params);
        }
    }

    @Override
    public void emailQueryBind(String email, final int type, final IQ1Callback<String> callback) {
        // An empty email is rejected for every type, Login included, before the type is looked at.
        if (TextUtils.isEmpty(email)) {
            final LoginErrorType errorType = LoginErrorType.EMAIL_EMAIL_EMPTY;
            ToastUtils.showTips("[" + errorType.getCode() + "]" + errorType.getMultiLanguage().getLanguage());
            callback.onError(ParseUtils.stringToInt(errorType.getCode(), -1), errorType.getMultiLanguage().getLanguage());
            return;
        }
        //登录态
        if (type == EmailType.Login.getType()) {
            // For the Login type no query is made and nothing is tracked; the caller gets an empty
            // success string at once on the calling thread.
            callback.onSuccess("");
            return;
        }
        //非登录态
        SDKReporterUtils.track(EventEnums.queryBindBegin, FunctionConstants.LOGIN, getPlatform(), ParamsHelper
                .createParams()
                .put("name", email)
                .put("captcha_type", type)
                .build(), getTag());
        // onNormal and onError both track queryBindState and then branch on type; a type that
        // matches none of the branches gets the report but no callback at all.
        RequestHelper.emailQueryBind(email, new EmailQueryBindResCallbackV2<EmailQueryBindEntity>() {
            @Override
            public void onNormal(final EmailQueryBindEntity data) {
                // The report and the branching both run inside the MAIN-pool runnable, whereas
                // sending and check track before switching.
                handleViewOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKReporterUtils.track(EventEnums.queryBindState, FunctionConstants.LOGIN, getPlatform(), ParamsHelper.createParams()
                                .put("name", email)
                                .put("captcha_type", type)
                                .put("error_code", data.getCode())
                                .put("message", data.getMessage())
                                .put("develop_code", data.getCode())
                                .put("develop_message", data.getMessage())
                                .put("bind_state", 1)
                                .build(), getTag());
                        //绑定 或 更换绑定,查询到已有绑定,绑定可能失败，告诉用户已经绑定
                        if ((type == EmailType.Bind.getType() || type == EmailType.Change_Bind.getType())) {
                            // For Bind and Change_Bind a normal response is turned into
                            // callback.onError carrying the QUERY_SUCCESS code, so the caller
                            // treats the already bound email as a failure.
                            LoginErrorType error = LoginErrorType.QUERY_SUCCESS;
                            ToastUtils.showTips("[" + error.getCode() + "]" + error.getMultiLanguage().getLanguage());
                            callback.onError(ParseUtils.stringToInt(error.getCode(), -1), error.getMultiLanguage().getLanguage());
                        }
                        //更换绑定前，告知查询结果
                        if (type == EmailType.Change_Bind_Before.getType()) {
                            // For Change_Bind_Before, result is a remaining wait in seconds; zero
                            // or less means no wait, and the caller gets the QUERY_SUCCESS text as
                            // success.
                            if (data.getResult() <= 0) {
                                LoginErrorType error = LoginErrorType.QUERY_SUCCESS;
                                callback.onSuccess(error.getMultiLanguage().getLanguage());
                            } else {
                                LoginErrorType error = LoginErrorType.COOL_DOWN;
                                //单位是秒
                                int result = data.getResult();
                                // Only the largest non-zero unit is shown, truncated: for 90061
                                // seconds day = 1, so the hint reads 1 day; for 3700 seconds day =
                                // 0 and hour = 1; for 45 seconds both are 0 and the hint shows 0
                                // minutes.
                                int day = result / 3600 / 24;
                                int hour = result % (3600 * 24) / 3600;
                                int minute = result % 3600 / 60;
                                String timeHint = day > 0 ? day + ResUtils.getString(com.q1.sdk.common.R.string.q1_hint_day) :
                                        hour > 0 ? hour + ResUtils.getString(com.q1.sdk.common.R.string.q1_hint_hour) :
                                                minute + ResUtils.getString(com.q1.sdk.common.R.string.q1_hint_minute);
                                ToastUtils.showTips("[" + error.getCode() + "]" + error.getMultiLanguage().getLanguage() + ":" + timeHint);
                                // The toast shows the formatted time, but the callback message is
                                // the raw seconds as a string, for example "90061".
                                callback.onError(ParseUtils.stringToInt(error.getCode(), -1), String.valueOf(data.getResult()));
                            }
                        }
                        //解绑邮箱，告诉用户可以使用
                        if (type == EmailType.Un_Bind.getType()) {
                            // For Un_Bind a normal response is answered as success with the
                            // QUERY_SUCCESS text and no toast.
                            LoginErrorType error = LoginErrorType.QUERY_SUCCESS;
                            callback.onSuccess(error.getMultiLanguage().getLanguage());
                        }
                    }
                });
            }

            @Override
            public void onError(String code, Throwable throwable, final LoginErrorType error) {
                handleViewOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // bind_state is 2 only for Q1SER_100201469 and 3 for any other error, next
                        // to the 1 that onNormal reports.
                        SDKReporterUtils.track(EventEnums.queryBindState, FunctionConstants.LOGIN, getPlatform(), ParamsHelper.createParams()
                                .put("name", email)
                                .put("captcha_type", type)
                                .put("error_code", error.getCode())
                                .put("message", error.getMultiLanguage().getLanguageToZN())
                                .put("develop_code", code)
                                .put("develop_message", throwable.getMessage())
                                .put("bind_state", error == LoginErrorType.Q1SER_100201469 ? 2 : 3)
                                .build(), getTag());
                        //绑定 或 更换绑定
                        if ((type == EmailType.Bind.getType() || type == EmailType.Change_Bind.getType())) {
                            // Q1SER_100201469 is the only error that becomes a success for these
                            // types, and it gets no toast; every other error gets a toast and
                            // onError.
                            switch (error) {
                                case Q1SER_100201469:
                                    //查询通过 邮箱未绑定
                                    callback.onSuccess(error.getMultiLanguage().getLanguage());
                                    break;
                                default:
                                    ToastUtils.showTips("[" + error.getCode() + "]" + error.getMultiLanguage().getLanguage());
                                    callback.onError(ParseUtils.stringToInt(error.getCode(), -1), error.getMultiLanguage().getLanguage());
                                    break;
                            }
                        }
                        //更换绑定前，告知查询结果
                        if (type == EmailType.Change_Bind_Before.getType()) {
                            // Here any error, Q1SER_100201469 included, is a failure; Un_Bind
                            // below is handled the same way.
                            ToastUtils.showTips("[" + error.getCode() + "]" + error.getMultiLanguage().getLanguage());
                            callback.onError(ParseUtils.stringToInt(error.getCode(), -1), error.getMultiLanguage().getLanguage());
                        }
                        //解绑邮箱
                        if (type == EmailType.Un_Bind.getType()) {
                            ToastUtils.showTips("[" + error.getCode() + "]" + error.getMultiLanguage().getLanguage());
                            callback.onError(ParseUtils.stringToInt(error.getCode(), -1), error.getMultiLanguage().getLanguage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Hands the runnable to the scheduler's MAIN pool; every toast and IQ1Callback answer that
     * follows a request goes through here, while early input rejections skip it and run on the
     * caller's thread.
     */
    public static void handleViewOnUiThread(Runnable runnable) {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(runnable);
    }

    /**
     * The remaining overrides have empty bodies: the no-argument login, logout and the activity
     * and lifecycle hooks do nothing here, so all email work goes through the methods above.
     */
    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Expanded API requests are ignored, and the given callback is never invoked.
     */
    @Override
    public void requestApi(ExpandData params, ExpandCallback callback) {

    }
}
