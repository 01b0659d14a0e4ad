package com.q1.sdk.login.server.callback;

import com.q1.sdk.login.server.LoginFunSDK;

/** The game-facing login and binding listener (binding results carry LoginResult.isBinding()). */
public interface SDKLoginCallback extends LoginFunSDK.LoginCallback {
}
