/*
 * Callbacks an app supplies through AdjustConfigData.listener for deep links, attribution changes
 * (inherited), and session and event tracking outcomes.
 */
package com.q1.sdk.ad.server.callback;

import android.net.Uri;

import com.q1.sdk.ad.server.data.AdjustEventFailure;
import com.q1.sdk.ad.server.data.AdjustEventSuccess;
import com.q1.sdk.ad.server.data.AdjustSessionFailure;
import com.q1.sdk.ad.server.data.AdjustSessionSuccess;

/** The app's Adjust listener (given in AdjustConfigData). */
public interface OnAdjustListener extends OnAttributionChangedListener {
    /**
     * Receives a deep link and returns a boolean decision about it to the caller.
     */
    boolean launchReceivedDeeplink(Uri deepLink);

    void getDeeplinkData(Uri deepLink);

    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess data);

    void onFinishedSessionTrackingFailed(AdjustSessionFailure data);

    void onFinishedEventTrackingSucceeded(AdjustEventSuccess data);

    void onFinishedEventTrackingFailed(AdjustEventFailure data);
}
