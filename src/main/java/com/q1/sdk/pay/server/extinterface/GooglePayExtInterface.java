/*
 * Declares the Google billing extension calls: an asynchronous billing-config fetch, Google Points
 * requests and product queries with a listener setter, and deprecated SKU-detail and
 * cached-product lookups.
 */
package com.q1.sdk.pay.server.extinterface;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.pay.server.callback.GooglePointsListener;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.callback.ResultCallback;
import com.q1.sdk.pay.server.data.BillingConfigParams;
import com.q1.sdk.pay.server.data.GooglePointsData;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.ProductCachedResult;

public interface GooglePayExtInterface {


    void getBillingConfigAsync(IQ1Callback<BillingConfigParams> callback);


    void requestGooglePoints(GooglePointsData[] products);

    /**
     * Overload of the Google Points request that also takes a game order ID and an int type
     * alongside the products.
     */
    void requestGooglePoints(GooglePointsData[] products, String game_orderID, int type);




    void queryGooglePointsProducts();

    void setGooglePointsListener(GooglePointsListener googlePointsListener);



    /**
     * The deprecated methods below are kept on the interface, so every implementation must still
     * provide them.
     */
    @Deprecated
    void querySkuDetails(PayParams payParams, ResultCallback<PayParams> payCallback);



    @Deprecated
    ProductCachedResult getCachedProducts();

    @Deprecated
    ProductCachedResult getCachedProducts(String[] productIds);



    @Deprecated
    void querySkuDetailsAsync(String[] productIds, int payType, QueryDetailCallback callback);

}
