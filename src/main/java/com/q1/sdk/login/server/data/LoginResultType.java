/*
 * Two-value enum that marks a platform callback as either a login result or a logout.
 */
package com.q1.sdk.login.server.data;

/** Tells a platform login result from a platform logout. */
public enum LoginResultType {
    LOGIN, LOGOUT
}
