/*
 * Abstract contract every pay platform implements. It covers starting a payment, querying and
 * caching product details and delivering unfinished purchases again. It also carries the lifecycle
 * and dynamic-request hooks from its interfaces.
 */
package com.q1.sdk.pay;


import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.pay.server.callback.ResultCallback;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.ProductsDetailResult;

/** Base of the pay platforms that PayPlatformManager finds. Results go through PayCallback. */
public abstract class PayPlatform extends Q1Object.Q1PayObject implements LifecycleInterface, DynamicApi {

    public abstract void pay(PayParams payParams);

    public abstract void querySkuDetailsAsync(String[] productIds, int bizType, ResultCallback<ProductsDetailResult> callback);

    public abstract ProductsDetailResult getCachedSkuDetails(String[] productIds);

    /** Completes this platform's purchases of the order that were paid but not delivered. */
    public abstract void checkPurchase(String orderNo, int priceMethod);

    /**
     * By default a dynamic request does nothing, not even call the callback. A platform reached
     * through SDKOpenApi.requestApi has to override this to answer.
     */
    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
    }
}
