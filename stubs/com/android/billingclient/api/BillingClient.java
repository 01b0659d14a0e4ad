// Stand-in for Google Play Billing (com.android.billingclient:billing, not served here): only the members this project calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(String skuType, PurchasesResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook (the console player never calls it): true = the next purchase flows are paid, false = user cancels. */
    public static void setPurchasesPaidForTests(boolean paid) {
        BillingClientImpl.paid = paid;
    }

    /** Test hook: a non-null token makes the purchase flows end in the user choosing alternative billing. */
    public static void setAlternativeBillingTokenForTests(String token) {
        BillingClientImpl.alternativeToken = token;
    }

    /** Test hook: the account owns an unconsumed purchase made outside the app (e.g. redeemed with Play Points). */
    public static void addOutOfAppPurchaseForTests(String productId) {
        BillingClientImpl.addOwned(productId, "", "");
    }

    public static final class Builder {
        final Context context;
        PurchasesUpdatedListener listener;
        UserChoiceBillingListener userChoiceListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build does not require it; Play Billing's build throws unless
         * pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enableUserChoiceBilling(UserChoiceBillingListener listener) {
            this.userChoiceListener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("context and PurchasesUpdatedListener are required");
            }
            return new BillingClientImpl(this);
        }
    }
}
