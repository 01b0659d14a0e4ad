/*
 * Receives the login result, a login error, or an account switch.
 */
package com.q1.sdk.callback;

/** The game's login listener; also the switch-account listener. */
public interface IQ1SdkLoginCallback {
    void onLogin(Q1UserInfo userInfo);

    void onError(int code, String msg);

    void onSwitch(String msg);
}
