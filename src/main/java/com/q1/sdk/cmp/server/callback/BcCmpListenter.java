package com.q1.sdk.cmp.server.callback;

/** Answer of the BC privacy-policy dialog. */
public interface BcCmpListenter extends CMPListener {
}
