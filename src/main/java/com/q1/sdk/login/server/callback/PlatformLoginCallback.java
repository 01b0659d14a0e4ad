/*
 * Callback a platform adapter uses to hand the login core either the login parameters it obtained
 * or a LoginError.
 */
package com.q1.sdk.login.server.callback;

import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;

/** Platform adapter -> login core. */
public interface PlatformLoginCallback {
    void onSucceed(LoginParams loginParams);

    void onFailed(LoginError loginError);
}
