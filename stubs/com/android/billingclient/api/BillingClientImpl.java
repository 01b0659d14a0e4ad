// Stand-in for Google Play Billing (com.android.billingclient:billing, not served here): only the members this project calls.
// The Play side played on this machine: a product catalogue read from assets/billing_products.json, and
// purchase flows that the user cancels unless a test has set them paid. Answers arrive later on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class BillingClientImpl extends BillingClient {
    private static final String TAG = "BillingStandIn";
    static volatile boolean paid;
    static volatile String alternativeToken;
    /** Unconsumed purchases of the signed-in Play account. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static Map<String, String> catalogue;
    private static String packageName = "";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Builder builder;
    private boolean ready;

    BillingClientImpl(Builder builder) {
        this.builder = builder;
        packageName = builder.context.getPackageName();
        loadCatalogue(builder);
    }

    private static synchronized void loadCatalogue(Builder builder) {
        if (catalogue != null) return;
        catalogue = new LinkedHashMap<>();
        try (InputStream in = builder.context.getAssets().open("billing_products.json")) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                catalogue.put(o.getString("productId"), o.toString());
            }
        } catch (Exception e) {
            Log.w(TAG, "no product catalogue: " + e);
        }
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    static synchronized Purchase addOwned(String productId, String accountId, String profileId) {
        try {
            JSONObject o = new JSONObject();
            o.put("orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18));
            o.put("packageName", packageName);
            o.put("productId", productId);
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
            if (!accountId.isEmpty()) o.put("obfuscatedAccountId", accountId);
            if (!profileId.isEmpty()) o.put("obfuscatedProfileId", profileId);
            o.put("acknowledged", false);
            // The signature is a fixed string, not one signed by Play, so checking it against the
            // app's public key fails.
            Purchase p = new Purchase(o.toString(), "stand-in-signature");
            owned.add(p);
            return p;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Always succeeds here, and onBillingServiceDisconnected is never called; Play can drop
        // the connection and call it.
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
        if (activity == null || params.skuDetails == null) return result(BillingResponseCode.DEVELOPER_ERROR, "activity and SkuDetails are required");
        final String sku = params.skuDetails.getSku();
        synchronized (BillingClientImpl.class) {
            for (Purchase p : owned) {
                if (p.getSkus().contains(sku)) return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
            }
        }
        Log.i(TAG, "purchase window for " + sku + (paid ? " (test: paid)" : " (user cancels)"));
        final String token = alternativeToken;
        main.post(() -> {
            if (token != null && builder.userChoiceListener != null) {
                builder.userChoiceListener.userSelectedAlternativeBilling(new UserChoiceDetails(token));
            } else if (paid) {
                Purchase p = addOwned(sku, nz(params.obfuscatedAccountId), nz(params.obfuscatedProfileId));
                List<Purchase> list = new ArrayList<>();
                list.add(p);
                builder.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
            } else {
                builder.listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        main.post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
                return;
            }
            List<SkuDetails> list = new ArrayList<>();
            try {
                for (String id : params.skus) {
                    String json = catalogue.get(id);
                    SkuDetails d = json == null ? null : new SkuDetails(json);
                    if (d != null && d.getType().equals(params.type)) list.add(d);
                }
            } catch (Exception e) {
                listener.onSkuDetailsResponse(result(BillingResponseCode.ERROR, e.toString()), null);
                return;
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list);
        });
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        main.post(() -> {
            List<Purchase> list = new ArrayList<>();
            synchronized (BillingClientImpl.class) {
                for (Purchase p : owned) {
                    String json = catalogue.get(p.getSkus().get(0));
                    if (json != null && json.contains("\"type\":\"" + skuType + "\"")) list.add(p);
                }
            }
            // While not ready this still hands over the owned list; Play answers
            // SERVICE_DISCONNECTED with an empty list.
            listener.onQueryPurchasesResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, ""), list);
        });
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // No ready check here; Play answers SERVICE_DISCONNECTED when the client is not connected.
        main.post(() -> {
            boolean removed;
            synchronized (BillingClientImpl.class) {
                removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            }
            listener.onConsumeResponse(result(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, removed ? "" : "Item is not owned"), params.getPurchaseToken());
        });
    }
}
