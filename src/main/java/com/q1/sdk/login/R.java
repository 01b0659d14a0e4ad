package com.q1.sdk.login;

public final class R {
    private R() {
    }
}
