/*
 * An immutable holder that keeps the JSON text exactly as given and parses none of it.
 */
package com.q1.sdk.pay.server.data;

/** One purchase made outside the app, as Play reports it (originalJson holds productId and purchaseToken). */
public class GooglePointsData {
    private final String originalJson;

    public GooglePointsData(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
