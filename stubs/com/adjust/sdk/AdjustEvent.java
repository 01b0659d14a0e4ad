// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency, deduplicationId, callbackId, productId, purchaseToken;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();
    final Map<String, String> partnerParameters = new LinkedHashMap<>();

    /**
     * The token is not checked here; the SDK will not track an event whose token is malformed.
     */
    public AdjustEvent(String eventToken) { this.eventToken = eventToken; }

    public void setRevenue(double revenue, String currency) { this.revenue = revenue; this.currency = currency; }
    public void setDeduplicationId(String id) { deduplicationId = id; }
    public void setCallbackId(String id) { callbackId = id; }
    public void setProductId(String id) { productId = id; }
    public void setPurchaseToken(String token) { purchaseToken = token; }
    public void addCallbackParameter(String key, String value) { callbackParameters.put(key, value); }
    public void addPartnerParameter(String key, String value) { partnerParameters.put(key, value); }

    @Override
    public String toString() {
        return "{token=" + eventToken + ", revenue=" + revenue + " " + currency + ", deduplicationId=" + deduplicationId
                + ", callbackId=" + callbackId + ", productId=" + productId + ", purchaseToken=" + (purchaseToken == null ? null : "***")
                + ", callbackParameters=" + callbackParameters + ", partnerParameters=" + partnerParameters + "}";
    }
}
