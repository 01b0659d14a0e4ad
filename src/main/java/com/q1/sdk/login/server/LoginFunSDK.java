/*
 * Routes every login, binding, email, auto-login, refresh and logout request. Platform calls go
 * through instances fetched from LoginFunPlatformManager with the shared Execution set as their
 * callback, while session-based calls go straight to RequestHelper. Results funnel through
 * reportCallback to whatever callback SDKApi holds at that moment, except refreshSession, which
 * answers only its caller. Flows set the binding flag before they start, and failures found before
 * any request are posted to the main thread or sent through Execution.
 */
package com.q1.sdk.login.server;

import android.os.Handler;
import android.os.Looper;

import com.q1.sdk.SDKApi;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.error.login.LoginErrorType;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.login.LoginFunPlatformManager;
import com.q1.sdk.login.LoginPlatformFun;
import com.q1.sdk.login.PlatformLoginCallbackExecution;
import com.q1.sdk.login.http.RequestHelper;
import com.q1.sdk.login.server.constants.EmailType;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.data.LoginResult;
import com.q1.sdk.login.server.data.LoginResultType;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.login.server.ext.EmailExt;

/** The login module core: finds the platform, owns the binding flag, and reports to SDKApi's login callback. */
public class LoginFunSDK extends Q1Object.Q1LoginObject {

    /**
     * Game-facing listener: SDKApi's stored instance receives results, and a refreshSession caller
     * supplies its own.
     */
    public interface LoginCallback {
        void onSuccess(LoginResult result);

        void onError(LoginError error);

        void onLogout();
    }

    /** The one execution all platforms report to; it owns the binding flag. */
    static final class Execution extends PlatformLoginCallbackExecution {
        /**
         * volatile so a value set by login or bindingThird is visible to whichever thread later
         * calls isBinding.
         */
        private volatile boolean binding;

        Execution(LoginReportCallback callback) {
            super(callback);
        }

        @Override
        public void updateBinding(boolean binding) {
            this.binding = binding;
        }

        @Override
        public boolean isBinding() {
            return binding;
        }
    }

    private static final LoginFunSDK INSTANCE = new LoginFunSDK();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Looks up SDKApi's callback on each event instead of capturing it, so a callback set or
     * replaced later still receives results, and events are dropped while none is set.
     */
    private final LoginReportCallback reportCallback = new LoginReportCallback(new LoginCallback() {
        @Override
        public void onSuccess(LoginResult result) {
            LoginCallback cb = SDKApi.getInstance().getLoginCallback();
            if (cb != null) cb.onSuccess(result);
        }

        @Override
        public void onError(LoginError error) {
            LoginCallback cb = SDKApi.getInstance().getLoginCallback();
            if (cb != null) cb.onError(error);
        }

        @Override
        public void onLogout() {
            LoginCallback cb = SDKApi.getInstance().getLoginCallback();
            if (cb != null) cb.onLogout();
        }
    }, false);
    /**
     * The one Execution shared by all platforms makes the binding flag global: each new flow
     * overwrites the flag of the previous one.
     */
    private final Execution execution = new Execution(reportCallback);

    private LoginFunSDK() {
    }

    public static LoginFunSDK getInstance() {
        return INSTANCE;
    }

    /** The platform instance with its callback set, or null when it is not in this build. */
    public LoginPlatformFun platform(PlatformConstants p) {
        // Setting the callback on every lookup ensures the instance reports to execution before
        // login is called.
        LoginPlatformFun f = LoginFunPlatformManager.getInstance().getPlatform(p);
        if (f != null) f.setPlatformLoginCallback(execution);
        return f;
    }

    private static LoginError notInBuild(PlatformConstants p) {
        LoginErrorType t = LoginErrorType.PLATFORM_NOT_IN_BUILD;
        return new LoginError(p, t.getCode(), p.getPlatformTag() + " login is not in this build", t);
    }

    public void login(PlatformConstants p) {
        // Cleared first so a result after an earlier binding is not reported as a binding.
        execution.updateBinding(false);
        LoginPlatformFun f = platform(p);
        if (f == null) {
            // An absent platform is reported through execution right away, as a platform failure
            // would be.
            execution.onFailed(notInBuild(p));
        } else {
            f.login();
        }
    }

    public void bindingThird(PlatformConstants p) {
        // Set before the platform starts, so its success counts as a binding, not a login.
        execution.updateBinding(true);
        LoginPlatformFun f = platform(p);
        if (f == null) {
            execution.onFailed(notInBuild(p));
        } else if (f instanceof EmailExt) {
            // Email binding needs an email and a typed captcha (emailBinding); without them it fails as empty.
            ((EmailExt) f).binding("", "", EmailType.Bind.getType());
        } else {
            f.login();
        }
    }

    /** The email platform, or null after reporting "not in this build" to cb (or to the login callback). */
    private EmailExt email(IQ1Callback<?> cb) {
        // platform also installs execution as the callback, so the returned EmailExt reports
        // through it.
        LoginPlatformFun f = platform(PlatformConstants.Email);
        if (f instanceof EmailExt) return (EmailExt) f;
        LoginError e = notInBuild(PlatformConstants.Email);
        if (cb != null) {
            // With a caller callback, the error goes there on the main thread as the numeric code
            // and tip message, and execution is not involved.
            MAIN.post(() -> cb.onError(e.getErrorCodeInt(), e.getTipMessage()));
        } else {
            execution.onFailed(e);
        }
        return null;
    }

    public void emailLogin(String email, String captcha) {
        execution.updateBinding(false);
        // Passing null sends a missing email platform to execution as a login failure.
        EmailExt ext = email(null);
        if (ext != null) ext.login(email, captcha);
    }

    public void emailBinding(String email, String captcha, EmailType type) {
        EmailExt ext = email(null);
        if (ext != null) ext.binding(email, captcha, type.getType());
    }

    public void emailSending(String email, EmailType type, IQ1Callback<Integer> cb) {
        EmailExt ext = email(cb);
        if (ext != null) ext.sending(email, type.getType(), cb);
    }

    public void emailCheck(String email, String captcha, IQ1Callback<Integer> cb) {
        EmailExt ext = email(cb);
        if (ext != null) ext.check(email, captcha, cb);
    }

    /** Queries the binding state first; the captcha is sent only when the query allows it. */
    public void emailQueryBindAndSending(final String email, final EmailType type, final IQ1Callback<Integer> cb) {
        final EmailExt ext = email(cb);
        if (ext == null) return;
        // onError passes the query's code and message straight to cb, and the data string given to
        // onSuccess is not examined.
        ext.emailQueryBind(email, type.getType(), new IQ1Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ext.sending(email, type.getType(), cb);
            }

            @Override
            public void onError(int code, String msg) {
                cb.onError(code, msg);
            }
        });
    }

    private static PlatformConstants platformOf(UserInfo user) {
        for (PlatformConstants p : PlatformConstants.values()) {
            // Compares the kept user's login type with each platform code; a null user or an
            // unmatched type yields Guest.
            if (user != null && p.getPlatformCode() == user.getLoginType()) return p;
        }
        return PlatformConstants.Guest;
    }

    /** Logs in again with the kept account, or as a guest when none is kept. */
    public void autoLogin() {
        UserInfo user = UserSpUtils.getUserInfo();
        // With no kept user or session, a fresh guest login runs instead of a session request.
        if (user == null || user.getSession().isEmpty()) {
            login(PlatformConstants.Guest);
            return;
        }
        execution.updateBinding(false);
        // The platform only labels the result; the request carries just the kept session.
        RequestHelper.autoLogin(platformOf(user), reportCallback);
    }

    public void refreshSession(final LoginCallback callback) {
        final UserInfo user = UserSpUtils.getUserInfo();
        if (user == null || user.getSession().isEmpty()) {
            LoginErrorType t = LoginErrorType.NOT_LOGGED_IN;
            final LoginError e = new LoginError(PlatformConstants.Guest, t.getCode(), "no session kept", t);
            // The missing-session error is posted to the main thread, so callback never runs
            // inside this call.
            MAIN.post(() -> callback.onError(e));
            return;
        }
        // A separate LoginReportCallback wraps the caller's callback, so the refresh result does
        // not pass through reportCallback.
        RequestHelper.refreshSession(platformOf(user), new LoginReportCallback(callback, true));
    }

    /** Signs out of every platform, ends the session on the server, then reports the logout. */
    public void logoutAll() {
        // The logout result is labelled with the kept user's platform, or Guest when none is kept.
        final PlatformConstants p = platformOf(UserSpUtils.getUserInfo());
        for (LoginPlatformFun f : LoginFunPlatformManager.getInstance().getAllPlatforms()) {
            // Each platform logs out on its own; a runtime exception from one is logged, and the
            // loop goes on with the rest.
            try {
                f.logout();
            } catch (RuntimeException e) {
                SDKLogger.w(f.getPlatform().getPlatformTag() + " logout failed: " + e);
            }
        }
        final LoginParams params = new LoginParams.LoginParamsBuilder().constants(p).loginResultType(LoginResultType.LOGOUT).build();
        String session = UserSpUtils.getSession();
        // With no kept session the server call is skipped and the logout is reported at once.
        if (session.isEmpty()) {
            execution.onSucceed(params);
        } else {
            // The logout is reported after the server answers, whatever the answer, on the OkHttp
            // thread.
            RequestHelper.logout(session, () -> execution.onSucceed(params));
        }
    }

    public UserInfo currentUser() {
        return UserSpUtils.getUserInfo();
    }

    public void clearGoogleAndFbCache() {
        // Platforms missing from the build are skipped; only the Google and Facebook sessions end,
        // not the server session.
        for (PlatformConstants p : new PlatformConstants[]{PlatformConstants.GOOGLE, PlatformConstants.Facebook}) {
            LoginPlatformFun f = platform(p);
            if (f != null) f.logout();
        }
    }
}
