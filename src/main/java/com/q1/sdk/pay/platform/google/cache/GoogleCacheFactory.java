/*
 * Holds one static purchase cache for the whole process, reached through getGooglePurchase and
 * shared by every caller. Entries are added by set and are never removed by the code here.
 */
package com.q1.sdk.pay.platform.google.cache;

import com.q1.sdk.pay.server.data.PayParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-flight Google payments by SDK order id, so later Play or web-page callbacks find their request. */
public class GoogleCacheFactory {
    private static final PurchaseCache PURCHASE = new PurchaseCache();

    public static PurchaseCache getGooglePurchase() {
        return PURCHASE;
    }

    public static class PurchaseCache {
        /**
         * ConcurrentHashMap rejects null keys and values, which is why set and get screen out null
         * themselves.
         */
        private final Map<String, PayParams> map = new ConcurrentHashMap<>();

        public void set(String sdkOrderId, PayParams payParams) {
            // A null id or request is ignored without error, and a second set with the same id
            // replaces the earlier request.
            if (sdkOrderId != null && payParams != null) map.put(sdkOrderId, payParams);
        }

        public PayParams get(String sdkOrderId) {
            return sdkOrderId == null ? null : map.get(sdkOrderId);
        }
    }
}
