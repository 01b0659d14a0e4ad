/*
 * Builds the login module's server calls. Each public method packs key/value parameters, and post
 * form-encodes them and enqueues the request on one shared OkHttp client, reducing the answer to a
 * code, a message and a JSON body. login turns that into LoginResult or LoginError for a
 * LoginReportCallback, v2 deserializes the whole body into a BaseRespEntityV2 subtype for a
 * ResCallbackV2, and logout ignores the outcome. Only code "0" counts as success, and the NETWORK
 * marker keeps transport errors apart from server codes.
 */
package com.q1.sdk.login.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.common.error.login.LoginErrorType;
import com.q1.sdk.common.helper.HttpParamsHelper;
import com.q1.sdk.common.net.CommonResCallbackV1;
import com.q1.sdk.common.net.Router;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.common.utils.TextManager;
import com.q1.sdk.login.server.LoginReportCallback;
import com.q1.sdk.login.server.data.EmailQueryBindEntity;
import com.q1.sdk.login.server.data.LoginResult;
import com.q1.sdk.login.server.error.BindingError;
import com.q1.sdk.login.server.error.LoginError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** User-server requests of the login module (form posts, signed by HttpParamsHelper). Answers arrive on OkHttp threads. */
public class RequestHelper extends Q1Object.Q1LoginObject {
    /**
     * Code used for transport failures; typeOf compares against it, so it never goes through
     * fromServerCode.
     */
    private static final String NETWORK = CommonResCallbackV1.NETWORK_ERROR;
    /**
     * One client serves every request, so connections and threads are shared. A connect gives up
     * after 10 seconds and a read after 20, and both timeouts surface through onFailure.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private static final Gson GSON = new Gson();

    /**
     * Reduced answer: code is the server's code field, the HTTP status or NETWORK. body is null on
     * transport failure and when the text was not a JSON object.
     */
    private interface Answer {
        void done(String code, String message, JsonObject body);
    }

    /**
     * Builds a map from alternating key and value arguments; keys become strings, and a later
     * duplicate key overwrites the earlier one.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // i + 1 < length drops an unpaired trailing key: params("a", 1, "b") yields {a=1}.
        for (int i = 0; i + 1 < kv.length; i += 2) map.put(String.valueOf(kv[i]), kv[i + 1]);
        return map;
    }

    /**
     * Returns at once; answer.done runs exactly once on an OkHttp thread, with either the
     * transport failure or the reduced response.
     */
    private static void post(final Router.Cmd cmd, Map<String, Object> params, final Answer answer) {
        FormBody.Builder form = new FormBody.Builder();
        // Only the map returned by signedParams is sent, and its String values go into the form as
        // they are.
        for (Map.Entry<String, String> e : HttpParamsHelper.signedParams(params).entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(Router.makeUrl(cmd)).post(form.build()).build();
        SDKLogger.d("request " + cmd + " " + request.url());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors, timeouts included, carry the NETWORK code and no body.
                answer.done(NETWORK, "network error: " + e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String code;
                String message;
                JsonObject body = null;
                // try-with-resources closes the response and its body on every path, a parse
                // failure included.
                try (Response r = response) {
                    // A missing body is read as empty text, which then fails the object parse
                    // below and lands in the catch.
                    String text = r.body() == null ? "" : r.body().string();
                    SDKLogger.d("answer " + cmd + " " + r.code() + " " + text);
                    // Empty text parses to JSON null, and getAsJsonObject then throws, so body
                    // stays null for the error branch.
                    body = JsonParser.parseString(text).getAsJsonObject();
                    // A body without a code field falls back to the HTTP status: {} with status
                    // 200 gives code "200", which callers treat as failure because only "0"
                    // succeeds.
                    code = body.has("code") ? body.get("code").getAsString() : String.valueOf(r.code());
                    message = body.has("message") ? body.get("message").getAsString() : "";
                } catch (Exception e) {
                    // Any parse or field error reports the HTTP status as code and the exception
                    // text as message; body keeps whatever was parsed before the error.
                    code = String.valueOf(response.code());
                    message = "bad answer: " + e;
                }
                answer.done(code, message, body);
            }
        });
    }

    private static LoginErrorType typeOf(String code) {
        // Maps the NETWORK marker to NETWORK_ERROR and leaves every real server code to
        // LoginErrorType.fromServerCode.
        return NETWORK.equals(code) ? LoginErrorType.NETWORK_ERROR : LoginErrorType.fromServerCode(code);
    }

    /** A login-type request: success -> LoginResult (user from "data"), failure -> LoginError (BindingError for bindings). */
    private static void login(Router.Cmd cmd, Map<String, Object> params, final PlatformConstants p, final boolean binding,
                              final LoginReportCallback callback) {
        post(cmd, params, new Answer() {
            @Override
            public void done(String code, String message, JsonObject body) {
                // A null body, a missing data field or a non-object data value all fall through to
                // the error branch, even when code is "0".
                JsonElement data = body == null ? null : body.get("data");
                if ("0".equals(code) && data != null && data.isJsonObject()) {
                    UserInfo user = GSON.fromJson(data, UserInfo.class);
                    LoginResult result = new LoginResult(p);
                    result.setSession(user.getSession());
                    result.setLoginType(user.getLoginType());
                    result.setUserInfo(user);
                    // An empty or missing server message is replaced by the localized success
                    // text.
                    result.setMessage(message == null || message.isEmpty()
                            ? TextManager.getTextByResId(com.q1.sdk.common.R.string.login_response_success) : message);
                    result.setBinding(binding);
                    result.setResult("0");
                    callback.onSuccess(result);
                } else {
                    LoginErrorType type = typeOf(code);
                    // The binding flag picks the error subtype: binding callers get BindingError
                    // and plain logins get LoginError, both with the same code, message and mapped
                    // type.
                    callback.onError(binding ? new BindingError(p, code, message, type) : new LoginError(p, code, message, type));
                }
            }
        });
    }

    /**
     * On code "0" the whole body, not a data field, is deserialized into type and passed to
     * onNormal.
     */
    private static <T extends BaseRespEntityV2> void v2(Router.Cmd cmd, Map<String, Object> params, final Class<T> type,
                                                         final ResCallbackV2<T> callback) {
        post(cmd, params, new Answer() {
            @Override
            public void done(String code, String message, JsonObject body) {
                if ("0".equals(code) && body != null) {
                    callback.onNormal(GSON.fromJson(body, type));
                } else {
                    // The throwable's message is the server message, or the code itself when the
                    // message is empty: code "1002" with an empty message gives an exception whose
                    // message is "1002".
                    callback.onError(code, new Exception(message == null || message.isEmpty() ? code : message), typeOf(code));
                }
            }
        });
    }

    public static void guestLogin(LoginReportCallback callback) {
        // Guests are identified only by the device id from AppParameter.uuid().
        login(Router.Cmd.GUEST_LOGIN, params("deviceId", AppParameter.uuid()), PlatformConstants.Guest, false, callback);
    }

    public static void thirdLogin(String openAppId, String token, PlatformConstants constants, String userId, String ext,
                                  String openInfo, LoginReportCallback callback) {
        // A null openInfo becomes empty text; the other values go into the map as given.
        login(Router.Cmd.THIRD_LOGIN, params("openAppId", openAppId, "token", token, "platform", constants.getPlatformCode(),
                "userId", userId, "ext", ext, "openInfo", openInfo == null ? "" : openInfo), constants, false, callback);
    }

    public static void binding(String openAppId, String token, String userId, String ext, PlatformConstants constants,
                               LoginReportCallback callback) {
        // Binding attaches the third-party account to the kept session, so the session is sent and
        // the result is marked as binding.
        login(Router.Cmd.THIRD_BIND, params("session", UserSpUtils.getSession(), "openAppId", openAppId, "token", token,
                "userId", userId, "ext", ext, "platform", constants.getPlatformCode()), constants, true, callback);
    }

    public static void emailLogin(String email, String captcha, LoginReportCallback callback) {
        login(Router.Cmd.EMAIL_LOGIN, params("email", email, "captcha", captcha, "deviceId", AppParameter.uuid()),
                PlatformConstants.Email, false, callback);
    }

    public static void emailBinding(String email, String captcha, int type, LoginReportCallback callback) {
        // The numeric type is sent as a form value with the kept session, and results report as
        // binding.
        login(Router.Cmd.EMAIL_BIND, params("session", UserSpUtils.getSession(), "email", email, "captcha", captcha, "type", type),
                PlatformConstants.Email, true, callback);
    }

    /** Logs in again with the kept session. */
    public static void autoLogin(PlatformConstants constants, LoginReportCallback callback) {
        // Only the kept session is sent; constants just labels the LoginResult or LoginError.
        login(Router.Cmd.AUTO_LOGIN, params("session", UserSpUtils.getSession()), constants, false, callback);
    }

    /** Trades the kept session for a new one. */
    public static void refreshSession(PlatformConstants constants, LoginReportCallback callback) {
        // As with autoLogin, constants is not sent and only labels the result.
        login(Router.Cmd.SESSION_REFRESH, params("session", UserSpUtils.getSession()), constants, false, callback);
    }

    /** Ends the session on the server; done runs on success and on failure alike. */
    public static void logout(String session, final Runnable done) {
        post(Router.Cmd.LOGOUT, params("session", session), new Answer() {
            @Override
            public void done(String code, String message, JsonObject body) {
                // The code and body are ignored, so a failed network call still lets the caller
                // finish its logout.
                done.run();
            }
        });
    }

    public static void emailSending(String email, int type, SendCaptchaResCallbackV2<BaseRespEntityV2> callback) {
        // The send request also carries the kept session, which the check and query requests do
        // not.
        v2(Router.Cmd.EMAIL_SEND, params("email", email, "type", type, "session", UserSpUtils.getSession()), BaseRespEntityV2.class, callback);
    }

    public static void emailCheck(String email, String captcha, BindResCallbackV2<BaseRespEntityV2> callback) {
        v2(Router.Cmd.EMAIL_CHECK, params("email", email, "captcha", captcha), BaseRespEntityV2.class, callback);
    }

    public static void emailQueryBind(String email, EmailQueryBindResCallbackV2<EmailQueryBindEntity> callback) {
        // The whole response body is parsed as EmailQueryBindEntity.
        v2(Router.Cmd.EMAIL_QUERY_BIND, params("email", email), EmailQueryBindEntity.class, callback);
    }
}
