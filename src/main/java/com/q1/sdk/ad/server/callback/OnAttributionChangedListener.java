package com.q1.sdk.ad.server.callback;

import com.q1.sdk.ad.server.data.AdjustAttribution;

/**
 * Receives the Adjust attribution whenever it is reported or changes.
 */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
