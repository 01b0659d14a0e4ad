/*
 * Gives a platform one generic request entry that answers through a callback.
 */
package com.q1.sdk.common.sdk.dynamic;

/** A platform extension surface with a generic request entry. */
public interface DynamicApi {
    void requestApi(ExpandData data, ExpandCallback callback);
}
