package com.q1.sdk.ad.server.data;

/** An Adjust tracking outcome for OnAdjustListener; the Adjust platform here reports none. */
public class AdjustSessionFailure {
}
