/*
 * Receives the count of unread customer-service messages.
 */
package com.q1.sdk.callback;

/** Unread customer-service message count. */
public interface IQ1SDKAIHelpOnMessageCountArrivedCallback {
    void onMessageCountArrived(int count);
}
