/*
 * Lets the billing connection code report retries, lost connections, failed connects and
 * successful connects.
 */
package com.q1.sdk.pay.platform.google.connect;

/** Connection events of the Play billing service. */
public interface IServiceConnectedListener {
    void retryConnect();

    void disconnected();

    void connectFailed(int responseCode, String debugMessage);

    void connectSuc(int responseCode);
}
