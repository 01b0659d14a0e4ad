/*
 * Checks how PlatformLoginCallbackExecution turns platform login outcomes into report callbacks,
 * and how CallbackMgr hands login and binding failures to the game. Every report callback appends
 * to the shared list got, so the assertions read outcomes by index in arrival order. An error or a
 * cancel adds a marker string and then the error, so each such outcome takes two slots. The
 * binding flag lives in the anonymous subclass, and the tests expect onFailed and onSucceed to
 * clear it. An activity is set up before each test.
 */
package com.q1.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.Q1CallBackCode;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.login.LoginErrorType;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.login.server.LoginReportCallback;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.data.LoginResult;
import com.q1.sdk.login.server.error.BindingError;
import com.q1.sdk.login.server.error.LoginError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the login chain rests on: binding flag and error mapping, cancel vs fail. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * Records outcomes in arrival order, and the indexes used in the tests depend on that order.
     * For example, a binding cancel fills slots 0 and 1, and the Facebook failure fills slots 2
     * and 3.
     */
    final List<Object> got = new ArrayList<>();
    final LoginReportCallback report = new LoginReportCallback(null, false) {
        @Override public void onSuccess(LoginResult r) { got.add(r); }
        @Override public void onError(LoginError e) { got.add("error"); got.add(e); }
        @Override public void onLoginCancel(LoginError e) { got.add("cancel"); got.add(e); }
        @Override public void logout(PlatformConstants p) { got.add("logout " + p); }
    };
    /**
     * The binding flag is held here, so isBinding shows only what updateBinding last set or what
     * the execution under test reset.
     */
    final PlatformLoginCallbackExecution exec = new PlatformLoginCallbackExecution(report) {
        boolean binding;
        @Override public void updateBinding(boolean b) { binding = b; }
        @Override public boolean isBinding() { return binding; }
    };

    @Before
    public void setUp() {
        Robolectric.buildActivity(Q1UnityActivity.class).setup();
    }

    /**
     * Every failure in these tests shares the Google platform and the code "12501". Only the error
     * type varies.
     */
    private LoginError fail(LoginErrorType t) {
        return new LoginError(PlatformConstants.GOOGLE, "12501", "dev", t);
    }

    @Test
    public void failuresDuringBindingBecomeBindingErrors() {
        exec.updateBinding(true);
        // A cancel while binding goes to onLoginCancel, not onError. got then receives "cancel"
        // and then a BindingError whose type is switched from the login cancel to the bind cancel.
        exec.onFailed(fail(LoginErrorType.GOOGLE_LOGIN_CANCEL));
        assertFalse(exec.isBinding());
        assertEquals("cancel", got.get(0));
        assertTrue(got.get(1) instanceof BindingError);
        assertEquals(LoginErrorType.GOOGLE_BIND_CANCEL, ((LoginError) got.get(1)).getLoginErrorType());

        exec.updateBinding(true);
        // The platform is still Google, but the expected FACEBOOK_BIND_FAIL shows that the binding
        // type follows the login error type, not the platform.
        exec.onFailed(fail(LoginErrorType.FACEBOOK_LOGIN_FAIL));
        assertEquals("error", got.get(2));
        assertEquals(LoginErrorType.FACEBOOK_BIND_FAIL, ((LoginError) got.get(3)).getLoginErrorType());

        // The previous call cleared the flag, so this failure stays a plain LoginError with its
        // type unchanged. It lands in slots 4 and 5.
        exec.onFailed(fail(LoginErrorType.GOOGLE_LOGIN_FAIL));
        assertFalse(got.get(5) instanceof BindingError);
        assertEquals(LoginErrorType.GOOGLE_LOGIN_FAIL, ((LoginError) got.get(5)).getLoginErrorType());
        // Server codes map both ways: the string "100301403" finds Q1SER_100301403, and getCode
        // returns the digits the constant carries.
        assertEquals(LoginErrorType.Q1SER_100301403, LoginErrorType.fromServerCode("100301403"));
        assertEquals("100201469", LoginErrorType.Q1SER_100201469.getCode());
    }

    @Test
    public void nonBcBindingAnswersAtOnceWithTheStoredUser() {
        // Stores a user whose session is "s7". The non-BC binding result below is expected to
        // answer at once with this session and to carry the new openInfo "0,1".
        UserSpUtils.saveUserInfo(new Gson().fromJson("{userId:'7',session:'s7',openInfo:'{\"usertypelist\":\"0\"}'}", UserInfo.class));
        exec.updateBinding(true);
        exec.onSucceed(new LoginParams.LoginParamsBuilder().constants(PlatformConstants.GOOGLE).notBcBinding(true).openInfo("0,1").build());
        assertFalse(exec.isBinding());
        LoginResult r = (LoginResult) got.get(0);
        assertTrue(r.isBinding());
        assertTrue(r.toString().contains("result=0"));
        assertEquals("s7", r.getSession());
        assertEquals("Binding successful", r.getMessage());
        assertTrue(r.getUserInfo().getOpenInfo().contains("\"0,1\""));
        // A LOGOUT result type is routed to the report's logout with the platform, which is
        // recorded as "logout Email".
        exec.onSucceed(new LoginParams.LoginParamsBuilder().constants(PlatformConstants.Email)
                .loginResultType(com.q1.sdk.login.server.data.LoginResultType.LOGOUT).build());
        assertEquals("logout Email", got.get(1));
    }

    @Test
    public void cancelTipReachesTheGameAsLoginCancel() {
        final List<String> seen = new ArrayList<>();
        CallbackMgr.registerLoginCallback(new IQ1SdkLoginCallback() {
            public void onLogin(Q1UserInfo u) { }
            public void onError(int code, String msg) { seen.add(code + " " + msg); }
            public void onSwitch(String msg) { }
        });
        // The Facebook cancel sent with 12501 reaches the game with the code Q1_LOGIN_CANCEL,
        // while 12500 arrives unchanged. Both keep their tip text.
        CallbackMgr.dispatchLoginFailed(12501, fail(LoginErrorType.FACEBOOK_LOGIN_CANCEL).getTipMessage());
        CallbackMgr.dispatchLoginFailed(12500, fail(LoginErrorType.GOOGLE_LOGIN_FAIL).getTipMessage());
        assertEquals(Q1CallBackCode.Q1_LOGIN_CANCEL + " Login cancelled", seen.get(0));
        assertEquals("12500 Google login failed", seen.get(1));

        CallbackMgr.registerBindingCallback(new IQ1BindingCallback() {
            public void onSuccess(Q1UserInfo u) { }
            public void onError(String tip) { seen.add("bindError " + tip); }
            public void hasBound() { seen.add("hasBound"); }
        });
        // Server code 100301403 during binding is reported to the game as hasBound, not onError. A
        // bind cancel goes to onError with its tip.
        CallbackMgr.dispatchBindingFailed(new BindingError(PlatformConstants.GOOGLE, "100301403", "dup", LoginErrorType.Q1SER_100301403));
        CallbackMgr.dispatchBindingFailed(new BindingError(fail(LoginErrorType.GOOGLE_BIND_CANCEL)));
        assertEquals("hasBound", seen.get(2));
        assertEquals("bindError Login cancelled", seen.get(3));
    }
}
