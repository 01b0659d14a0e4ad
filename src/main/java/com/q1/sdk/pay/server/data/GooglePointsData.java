package com.q1.sdk.pay.server.data;

/** One purchase made outside the app, as Play reports it (originalJson holds productId and purchaseToken). */
public class GooglePointsData {
    private final String originalJson;
    private final String signature;

    public GooglePointsData(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
