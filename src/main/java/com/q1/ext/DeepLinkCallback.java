/*
 * A single notification that carries one deep-link message string per call.
 */
package com.q1.ext;

/** Registered by Unity with RegisterDeepLink; gets the queued deep-link messages. */
public interface DeepLinkCallback {
    void OnUserActivity(String msg);
}
