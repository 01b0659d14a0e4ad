/*
 * Keeps a Google Play billing connection alive. startConnect hands this object to the
 * BillingClient as its state listener. The setup and disconnect callbacks update isConnected, then
 * notify this object's own IServiceConnectedListener methods first and the one registered listener
 * second. Every failed setup and every disconnect schedules retryConnect on the main thread after
 * a delay that doubles each time, up to fifteen minutes, and a successful setup resets that delay
 * to one second.
 */
package com.q1.sdk.pay.platform.google.connect;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;

/**
 * Description: 谷歌服务连接 <br>
 */
public abstract class GoogleServiceConnect extends Q1Object.Q1PayObject implements IServiceConnectedListener, BillingClientStateListener {
    private static final String TAG = PlatformConstants.GOOGLE.getPlatformTag() + " ";
    /**
     * Bound to the main looper, so scheduled retries and the listener's retryConnect run on the
     * main thread whichever thread triggered them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 重连时间单位：毫秒
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    /**
     * Cap of 1000 * 60 * 15 = 900000 ms, fifteen minutes.
     */
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L;
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * 是否已连接
     */
    private boolean isConnected = false;
    public IServiceConnectedListener listener;

    /**
     * Posts a retry with the current delay, then doubles the delay for the next failure: 1000,
     * 2000, 4000 ms and so on, until 512000 doubles to 1024000, which is capped at 900000.
     * Synchronized so concurrent callbacks read and update the delay one at a time.
     */
    private synchronized void retryBillingServiceConnectionWithExponentialBackoff() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryConnect();
                if (listener != null) {
                    listener.retryConnect();
                }
            }
        }, reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
        if (reconnectMilliseconds > RECONNECT_TIMER_MAX_TIME_MILLISECONDS) {
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
        }
    }


    public void startConnect(BillingClient billingClient) {
        // 连接谷歌服务
        billingClient.startConnection(this);
    }


    @Override
    public void onBillingServiceDisconnected() {
        isConnected = false;
        disconnected();
        if (listener != null) {
            listener.disconnected();
        }
        retryBillingServiceConnectionWithExponentialBackoff();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            isConnected = false;
            SDKLogger.d(TAG + "Google Service connect Failed.");
            connectFailed(responseCode, debugMessage);
            if (listener != null) {
                listener.connectFailed(responseCode, debugMessage);
            }
            retryBillingServiceConnectionWithExponentialBackoff();
            return;
        }
        isConnected = true;
        // The delay is reset before anyone is notified, so a later disconnect retries after one
        // second again rather than after the long delay reached during earlier failures.
        resetReconnectTime();
        connectSuc(responseCode);
        if (listener != null) {
            listener.connectSuc(responseCode);
        }

        SDKLogger.d(TAG + "Google Service connect Success, connect time is " + (reconnectMilliseconds - 1000) + "ms.");
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void resetReconnectTime() {
        reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    }

    /**
     * Only one listener is held; registering again replaces the previous one.
     */
    public void registerBillingServiceConnectListener(IServiceConnectedListener listener) {
        this.listener = listener;
    }

    public void unregisterBillingServiceConnectListener() {
        this.listener = null;
    }
}
