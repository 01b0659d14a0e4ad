/*
 * Holds what a platform login hands to the rest of the login flow. The constructor is private, so
 * instances come only from the nested LoginParamsBuilder: its chained setters collect values, and
 * build() copies them all into a new instance in one step. Most string getters turn null or empty
 * into "", so callers can skip null checks. getOpenInfo, getEmail and getCaptcha return the raw
 * value. openInfo alone stays writable after build, through its public field and its setter.
 */
package com.q1.sdk.login.server.data;

import android.text.TextUtils;

import com.q1.sdk.common.constants.PlatformConstants;

public class LoginParams {
    private String token;
    private String userId;
    private String openAppId;
    private PlatformConstants constants;
    private String authorizationCode;
    public String openInfo;
    private String ext;
    /**
     * False unless the builder's notBcBinding(true) is called.
     */
    private boolean notBcBinding;
    private LoginResultType loginResultType;
    private String email;
    private String captcha;
    /**
     * Stays 0 when the builder's type() is never called.
     */
    private int type;

    public String getEmail() {
        return email;
    }

    public String getCaptcha() {
        return captcha;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the LOGIN default. build() always overwrites it with the builder's value, which also
     * starts as LOGIN but can be replaced, even by null.
     */
    private LoginParams() {
        loginResultType = LoginResultType.LOGIN;
    }

    public LoginResultType getLoginResultType() {
        return loginResultType;
    }

    public boolean isNotBcBinding() {
        return notBcBinding;
    }

    /**
     * Null and empty both map to "". For example, a guest login never sets a token, so this
     * returns "".
     */
    public String getToken() {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public String getAuthorizationCode() {
        return TextUtils.isEmpty(authorizationCode) ? "" : authorizationCode;
    }

    /**
     * Null when the builder's constants() was never called, because this getter has no default.
     */
    public PlatformConstants getConstants() {
        return constants;
    }

    public String getOpenAppId() {
        return TextUtils.isEmpty(openAppId) ? "" : openAppId;
    }

    /**
     * Unlike getToken and similar getters, this returns null when the value was never set.
     */
    public String getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    public String getExt() {
        return TextUtils.isEmpty(ext) ? "" : ext;
    }

    public static final class LoginParamsBuilder {
        private String token;
        private String userId;
        private String openAppId;
        private PlatformConstants constants;
        private String authorizationCode;
        private String openInfo;
        private String ext;
        private boolean notBcBinding;
        private LoginResultType loginResultType;
        private String email;
        private String captcha;
        private int type;

        /**
         * Mirrors the private constructor's default. Without it, build() would copy null into
         * loginResultType.
         */
        public LoginParamsBuilder() {
            this.loginResultType = LoginResultType.LOGIN;
        }

        public LoginParamsBuilder token(String token) {
            this.token = token;
            return this;
        }

        public LoginParamsBuilder loginResultType(LoginResultType loginResultType) {
            this.loginResultType = loginResultType;
            return this;
        }

        public LoginParamsBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public LoginParamsBuilder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        public LoginParamsBuilder constants(PlatformConstants constants) {
            this.constants = constants;
            return this;
        }

        public LoginParamsBuilder openAppId(String openAppId) {
            this.openAppId = openAppId;
            return this;
        }

        public LoginParamsBuilder ext(String ext) {
            this.ext = ext;
            return this;
        }

        public LoginParamsBuilder notBcBinding(boolean notBcBinding) {
            this.notBcBinding = notBcBinding;
            return this;
        }

        public LoginParamsBuilder openInfo(String openInfo) {
            this.openInfo = openInfo;
            return this;
        }

        public LoginParamsBuilder email(String email) {
            this.email = email;
            return this;
        }

        public LoginParamsBuilder captcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        public LoginParamsBuilder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several results. Setter calls made after a build do not change instances already
         * returned.
         */
        public LoginParams build() {
            LoginParams loginParams = new LoginParams();
            loginParams.setOpenInfo(openInfo);
            loginParams.token = token;
            loginParams.userId = userId;
            loginParams.openAppId = openAppId;
            loginParams.ext = ext;
            loginParams.authorizationCode = authorizationCode;
            loginParams.constants = constants;
            loginParams.notBcBinding = notBcBinding;
            loginParams.loginResultType = loginResultType;
            loginParams.email = email;
            loginParams.captcha = captcha;
            loginParams.type = type;
            return loginParams;
        }
    }
}
