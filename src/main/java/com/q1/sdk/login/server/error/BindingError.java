/*
 * LoginError subclass whose class alone marks a binding failure; LoginReportCallback tests
 * instanceof BindingError to report bind events instead of login events.
 */
package com.q1.sdk.login.server.error;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.login.LoginErrorType;

/** A failure of a binding (not a login). */
public class BindingError extends LoginError {

    /**
     * Copies the platform, code, message and type of an existing error. A null message in the
     * source becomes "" here, because getErrorMessage() substitutes it.
     */
    public BindingError(LoginError error) {
        super(error.getConstants(), error.getErrorCode(), error.getErrorMessage(), error.getLoginErrorType());
    }

    public BindingError(PlatformConstants constants, String errorCode, String errorMessage, LoginErrorType type) {
        super(constants, errorCode, errorMessage, type);
    }
}
