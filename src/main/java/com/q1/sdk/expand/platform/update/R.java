package com.q1.sdk.expand.platform.update;

public final class R {
    private R() {
    }
}
