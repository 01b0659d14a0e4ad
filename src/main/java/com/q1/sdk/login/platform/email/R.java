package com.q1.sdk.login.platform.email;

public final class R {

    private R() {
    }
}
