/*
 * Mutable holder for one login, binding or refresh outcome. Only the platform is fixed at
 * construction; the session, user, message, binding flag and raw result are filled in afterwards
 * through setters. LoginReportCallback reads getUserInfo to save the user, isBinding to choose
 * bind or login events, and getConstants and getMessage for the report.
 */
package com.q1.sdk.login.server.data;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.user.UserInfo;

/** Result of a login, binding or session refresh. */
public class LoginResult {
    private final PlatformConstants constants;
    private String session;
    /**
     * Set through setLoginType, but it has no getter here and toString leaves it out.
     */
    private int loginType;
    private UserInfo userInfo;
    private String message;
    private boolean binding;
    /**
     * Raw result string; nothing here reads it back except toString.
     */
    private String result;

    public LoginResult(PlatformConstants constants) {
        this.constants = constants;
    }

    public PlatformConstants getConstants() {
        return constants;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints platform, binding flag, result and message; session and user are left out.
        return "LoginResult{" + constants + ", binding=" + binding + ", result=" + result + ", message=" + message + "}";
    }
}
