/*
 * Declares the operations the billing code needs from one generation of the Play billing library.
 * These are launching a purchase flow, reading product details already cached locally, asking Play
 * for them, and refreshing or dropping cache entries. Every Play-facing call receives the
 * BillingClient rather than the strategy owning one.
 */
package com.q1.sdk.pay.platform.google.billingclient;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.ProductDetail;

import java.util.List;

/** Buying and product queries for one generation of the Play billing library. */
public interface BillingClientStrategy {
    /**
     * The live data flag lets callers observe whether a purchase flow is currently under way.
     */
    void buy(BillingClient client, PayParams payParams, MutableLiveData<Boolean> isFlowInProcessLiveData);

    List<ProductDetail> queryCachedProducts();

    /**
     * Same as the no-argument query, narrowed to the given product ids.
     */
    List<ProductDetail> queryCachedProducts(String[] skuList);

    void queryProductsAsync(BillingClient client, String[] skuList, String skuType, QueryDetailCallback callback);

    void queryProducts(BillingClient client, String skuId, String skuType, QueryDetailCallback callback);

    void updateCacheProductDetails(BillingClient client);

    void deleteCacheProductDetails(BillingClient client, String skuId);
}
