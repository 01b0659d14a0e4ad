/*
 * Thin static wrapper that forwards an order request, its item type and its callback unchanged to
 * PayRequest.applyOrder, which posts it and answers on the main thread.
 */
package com.q1.sdk.pay;

import com.q1.sdk.common.net.CommonResCallbackV1;
import com.q1.sdk.pay.data.OrderEntity;
import com.q1.sdk.pay.net.PayRequest;
import com.q1.sdk.pay.server.data.PayParams;

public class ApplyOrder {
    /** Places an order for the pay request on the pay server (itemType: product type, or "GP_"... for a third-party payment). */
    public static void startOrder(PayParams payParams, String itemType, CommonResCallbackV1<OrderEntity> callback) {
        PayRequest.applyOrder(payParams, itemType, callback);
    }
}
