/*
 * Same shape as GoogleExtra: a review trigger that returns nothing and takes no callback.
 */
package com.q1.sdk.expand.server.ext;

import com.q1.sdk.common.sdk.dynamic.DynamicApi;

/** RuStore in-app review (no RuStore module in this build). */
public interface RustoreExtra extends DynamicApi {
    void startRustorePlayReview();
}
