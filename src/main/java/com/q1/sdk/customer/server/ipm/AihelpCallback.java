/*
 * Lets the app hear AIHelp's init outcome, unread message counts and status changes.
 */
package com.q1.sdk.customer.server.ipm;

/** The app's AIHelp listener, given as the CUSTOMER function config's data. */
public interface AihelpCallback {
    void onAIHelpInitialized(boolean isInited, String message);

    void onMessageCountArrived(int count);

    void onNetworkCheckResult(String result);

    void onOperationUnreadChanged(boolean isNew);
}
