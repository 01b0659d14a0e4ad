/*
 * Plain mutable holder; every field may be null, including costAmount, which is boxed for that
 * reason.
 */
package com.q1.sdk.ad.server.data;

/** Attribution as Adjust reports it (serialised to JSON for the game). */
public class AdjustAttribution {
    public String trackerToken, trackerName, network, campaign, adgroup, creative, clickLabel, adid;
    public String costType, costCurrency, fbInstallReferrer;
    public Double costAmount;
}
