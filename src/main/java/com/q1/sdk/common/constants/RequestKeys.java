/*
 * Holds request parameter names; TIME matches the key that HttpParamsHelper stamps on every
 * request.
 */
package com.q1.sdk.common.constants;

/** Request parameter keys. */
public final class RequestKeys {
    public static final String TIME = "time";

    private RequestKeys() {}
}
