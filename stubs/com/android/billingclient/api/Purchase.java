// Stand-in for Google Play Billing (com.android.billingclient:billing, not served here): only the members this project calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final transient JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(json.optString("productId"));
        return skus;
    }

    /** Null when the purchase was made without obfuscated ids (e.g. outside the app). */
    public AccountIdentifiers getAccountIdentifiers() {
        // Only the account id is checked; Play also returns identifiers when just the profile id
        // is present.
        String account = json.optString("obfuscatedAccountId", null);
        return account == null ? null : new AccountIdentifiers(account);
    }
}
