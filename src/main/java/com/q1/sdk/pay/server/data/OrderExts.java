/*
 * Collects three optional order fields through setters. Once sign is called, it also holds a
 * SHA-256 signature over those fields joined to the game's order signature.
 */
package com.q1.sdk.pay.server.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Extra order fields sent with an order; sign() seals them with the game's order signature. */
public class OrderExts {
    private String payStoreType;
    private String thirdPayData;
    private String countryState;
    private String sign;

    public void setPayStoreType(String payStoreType) {
        this.payStoreType = payStoreType;
    }

    public void setThirdPayData(String thirdPayData) {
        this.thirdPayData = thirdPayData;
    }

    public void setCountryState(String countryState) {
        this.countryState = countryState;
    }

    /** sign = hex SHA-256 of payStoreType + thirdPayData + countryState + orderSign (nulls as ""). */
    public void sign(String orderSign) {
        // The fields are joined in the fixed order payStoreType, thirdPayData, countryState,
        // orderSign. Changing that order changes every signature.
        String text = nz(payStoreType) + nz(thirdPayData) + nz(countryState) + nz(orderSign);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // The %02x format keeps leading zeros, so byte 0x0a gives 0a and the result is
                // always 64 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            // Call sign after the setters, because a setter called later leaves this value stale.
            sign = hex.toString();
        } catch (Exception e) {
            // SHA-256 is a required algorithm on the Java platform, but any failure still surfaces
            // here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
