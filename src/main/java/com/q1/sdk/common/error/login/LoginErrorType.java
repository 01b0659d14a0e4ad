/*
 * Catalog of login and binding errors, each with a string code, a kind and its message texts.
 * fromServerCode maps a server code to its constant, isCancel and isFail sort by kind, and
 * getBindCancel and getBindFail turn a login outcome into the binding outcome for the same
 * platform.
 */
package com.q1.sdk.common.error.login;

import com.q1.sdk.common.R;
import com.q1.sdk.common.error.MultiLanguage;

/** Login and binding errors. Each Q1SER_n constant stands for the server code n, and its getCode() is "n". */
public enum LoginErrorType {
    /**
     * These are client-side codes; only constants named Q1SER_ are matched against server codes.
     */
    NETWORK_ERROR("-10000", Kind.OTHER, 0, "网络异常", "Network error"),
    SERVER_ERROR("1000", Kind.OTHER, 0, "服务器异常", "Server error"),
    PLATFORM_NOT_IN_BUILD("1001", Kind.OTHER, 0, "此版本不支持该登录方式", "This login method is not available in this build"),
    NOT_LOGGED_IN("1002", Kind.OTHER, 0, "未登录", "Not logged in"),
    EMAIL_EMAIL_EMPTY("1005", Kind.OTHER, 0, "请输入邮箱", "Please enter your email"),
    EMAIL_CAPTCHA_EMPTY("1006", Kind.OTHER, 0, "请输入验证码", "Please enter the verification code"),
    QUERY_SUCCESS("1007", Kind.OTHER, 0, "该邮箱已绑定账号", "This email is already bound to an account"),
    COOL_DOWN("1008", Kind.OTHER, 0, "更换绑定冷却中", "The binding can be changed again in"),
    /**
     * Only the cancel constants carry a resource id, so only their text can come from resources;
     * all others use the built-in Chinese or English text.
     */
    GOOGLE_LOGIN_CANCEL("5001", Kind.CANCEL, R.string.login_response_cancel, "取消登录", "Login cancelled"),
    GOOGLE_LOGIN_FAIL("5002", Kind.FAIL, 0, "Google登录失败", "Google login failed"),
    GOOGLE_BIND_CANCEL("5003", Kind.CANCEL, R.string.login_response_cancel, "取消绑定", "Binding cancelled"),
    GOOGLE_BIND_FAIL("5004", Kind.OTHER, 0, "Google绑定失败", "Google binding failed"),
    FACEBOOK_LOGIN_CANCEL("5101", Kind.CANCEL, R.string.login_response_cancel, "取消登录", "Login cancelled"),
    FACEBOOK_LOGIN_FAIL("5102", Kind.FAIL, 0, "Facebook登录失败", "Facebook login failed"),
    FACEBOOK_BIND_CANCEL("5103", Kind.CANCEL, R.string.login_response_cancel, "取消绑定", "Binding cancelled"),
    FACEBOOK_BIND_FAIL("5104", Kind.OTHER, 0, "Facebook绑定失败", "Facebook binding failed"),
    Q1SER_100101401("100101401", Kind.OTHER, 0, "登录已过期，请重新登录", "Session expired, please log in again"),
    Q1SER_100201460("100201460", Kind.OTHER, 0, "验证码错误", "Wrong verification code"),
    Q1SER_100201461("100201461", Kind.OTHER, 0, "验证码已失效，请重新获取", "Verification code expired, please request a new one"),
    Q1SER_100201462("100201462", Kind.OTHER, 0, "邮箱格式错误", "Invalid email address"),
    Q1SER_100201469("100201469", Kind.OTHER, 0, "邮箱未绑定", "This email is not bound"),
    Q1SER_100301403("100301403", Kind.OTHER, 0, "账号已绑定", "Account already bound");

    /**
     * Only CANCEL and FAIL are tested, by isCancel and isFail; the bind failures are OTHER, so
     * isFail(GOOGLE_BIND_FAIL) is false.
     */
    private enum Kind { CANCEL, FAIL, OTHER }

    private final String code;
    private final Kind kind;
    private final MultiLanguage multiLanguage;

    LoginErrorType(String code, Kind kind, int resId, String zh, String en) {
        this.code = code;
        this.kind = kind;
        this.multiLanguage = new MultiLanguage(resId, zh, en);
    }

    public String getCode() {
        return code;
    }

    public MultiLanguage getMultiLanguage() {
        return multiLanguage;
    }

    /** The constant of a server code, else SERVER_ERROR. */
    public static LoginErrorType fromServerCode(String code) {
        for (LoginErrorType t : values()) {
            // The name filter keeps client codes out: "100201460" gives Q1SER_100201460, but
            // "1001" gives SERVER_ERROR rather than PLATFORM_NOT_IN_BUILD, and so does null or any
            // unknown code.
            if (t.name().startsWith("Q1SER_") && t.code.equals(code)) return t;
        }
        return SERVER_ERROR;
    }

    public static boolean isCancel(LoginErrorType type) {
        // null is neither a cancel nor a fail.
        return type != null && type.kind == Kind.CANCEL;
    }

    public static boolean isFail(LoginErrorType type) {
        return type != null && type.kind == Kind.FAIL;
    }

    /** A login cancel as the binding cancel of the same platform; anything else unchanged. */
    public static LoginErrorType getBindCancel(LoginErrorType type) {
        // Identity comparison is enough because enum constants are singletons;
        // FACEBOOK_LOGIN_CANCEL becomes FACEBOOK_BIND_CANCEL, while NETWORK_ERROR passes through
        // unchanged.
        if (type == GOOGLE_LOGIN_CANCEL) return GOOGLE_BIND_CANCEL;
        if (type == FACEBOOK_LOGIN_CANCEL) return FACEBOOK_BIND_CANCEL;
        return type;
    }

    /** A login failure as the binding failure of the same platform; anything else unchanged. */
    public static LoginErrorType getBindFail(LoginErrorType type) {
        // Only Google and Facebook have a bind-fail counterpart; all other types, including one
        // already mapped, are returned as they are.
        if (type == GOOGLE_LOGIN_FAIL) return GOOGLE_BIND_FAIL;
        if (type == FACEBOOK_LOGIN_FAIL) return FACEBOOK_BIND_FAIL;
        return type;
    }
}
