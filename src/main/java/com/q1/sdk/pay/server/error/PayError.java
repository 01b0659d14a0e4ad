package com.q1.sdk.pay.server.error;

import com.q1.sdk.callback.Q1CallBackCode;
import com.q1.sdk.common.constants.PlatformConstants;

/** A pay failure: the raw code (Play response code, server code or "1002"), a developer message and its type. */
public class PayError {
    private final PlatformConstants platform;
    private final String code;
    private final String message;
    private final PayErrorType type;

    public PayError(PlatformConstants platform, int code, String message, PayErrorType type) {
        this(platform, String.valueOf(code), message, type);
    }

    public PayError(PlatformConstants platform, String code, String message, PayErrorType type) {
        this.platform = platform;
        this.code = code;
        this.message = message;
        this.type = type;
    }

    /** The code as an int; a code that is not a number counts as 1002 (pay error). */
    public int getErrorCodeInt() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return Q1CallBackCode.Q1_PAY_ERROR;
        }
    }

    public String getErrorCode() {
        return code;
    }

    /** The text for the player (localized from the type). */
    public String getTipMessage() {
        return type == null ? message : type.getMultiLanguage().getLanguage();
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PayError{" + platform + ", code=" + code + ", type=" + type + ", message=" + message + "}";
    }
}
