/*
 * Holds a platform, a raw code, a raw message and an optional LoginErrorType, and derives the
 * forms callers need from them. These are an int code, a message that is never null, and a tip
 * that prefers the type's localized text.
 */
package com.q1.sdk.login.server.error;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.login.LoginErrorType;

/** A login failure: errorCode is the raw code (server code for server errors), tip the localized text. */
public class LoginError {
    private final PlatformConstants constants;
    private final String errorCode;
    private final String errorMessage;
    /**
     * The only mutable field, replaceable through setLoginErrorType. Null is allowed and makes
     * getTipMessage fall back to the raw message.
     */
    private LoginErrorType loginErrorType;

    public LoginError(PlatformConstants constants, String errorCode, String errorMessage, LoginErrorType type) {
        this.constants = constants;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.loginErrorType = type;
    }

    public PlatformConstants getConstants() {
        return constants;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeInt() {
        // Surrounding spaces are trimmed, so " 42 " gives 42. "E42" or a null code throws inside
        // the try and gives -1.
        try {
            return Integer.parseInt(errorCode.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public String getTipMessage() {
        // Uses the type's multi-language text when a type is set and that text is not null;
        // otherwise it uses the raw message, which is "" when null.
        String tip = loginErrorType == null ? null : loginErrorType.getMultiLanguage().getLanguage();
        return tip == null ? getErrorMessage() : tip;
    }

    public LoginErrorType getLoginErrorType() {
        return loginErrorType;
    }

    public void setLoginErrorType(LoginErrorType loginErrorType) {
        this.loginErrorType = loginErrorType;
    }

    @Override
    public String toString() {
        // Prints the runtime class name, so a BindingError shows as BindingError{...}.
        return getClass().getSimpleName() + "{" + constants + ", code=" + errorCode + ", type=" + loginErrorType + ", msg=" + errorMessage + "}";
    }
}
