/*
 * Typed track parameters; each subtype matches one ad platform, and a platform's track method
 * checks the runtime type and ignores the rest.
 */
package com.q1.sdk.ad.server.data;

import java.util.Map;

/** Base of the track params; each ad platform handles only its own subtype. */
public class BaseParams {

    /** A TikTok event. */
    public static class TTParams extends BaseParams {
        public String eventName;
        /**
         * When null, TiktokAdSDK sends an empty JSON object of properties.
         */
        public Map<String, Object> params;
    }

    /** An Adjust event; unset fields are left out. */
    public static class AdjustParams extends BaseParams {
        public String eventToken;
        /**
         * A primitive, so an unset revenue reads as 0.0, not as absent.
         */
        public double payRevenue;
        public String payCurrency;
        public String orderId;
        public Map<String, String> callBackParams;
        public Map<String, String> partnerParams;
        public String deduplicationId;
        public String callBackId;
        public String productId;
        public String purchaseToken;
    }

    /** Ad revenue reported to Adjust. */
    public static class AdjustAdParams extends BaseParams {
        public String source;
        public double payRevenue;
        public String payCurrency;
        /**
         * A primitive, so an unset count reads as 0.
         */
        public int adImpressionsCount;
        public String adRevenueNetwork;
        public String adRevenueUnit;
        public String adRevenuePlacement;
    }
}
