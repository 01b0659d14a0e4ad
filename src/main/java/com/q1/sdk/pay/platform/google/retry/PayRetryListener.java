/*
 * Receives the choice made on a pay error prompt: retry or give up.
 */
package com.q1.sdk.pay.platform.google.retry;

public interface PayRetryListener {
    void onRetry();

    void onRefuse();
}
