/*
 * Contract for starting the Google Play review flow; it returns nothing and takes no callback.
 */
package com.q1.sdk.expand.server.ext;

import com.q1.sdk.common.sdk.dynamic.DynamicApi;

/** Google Play in-app review. */
public interface GoogleExtra extends DynamicApi {
    void startGooglePlayReview();
}
