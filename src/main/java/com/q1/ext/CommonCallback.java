/*
 * Two no-argument notifications the game side receives, one for Google point data and one for
 * configuration changes.
 */
package com.q1.ext;

/** Registered by Unity with RegisterCommonCallback. */
public interface CommonCallback {
    void OnGooglePointData();

    void OnConfigurationChanged();
}
