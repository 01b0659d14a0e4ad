/*
 * Google payment result callback: success gets the message and product id, failure gets a code.
 */
package com.q1.sdk.callback;

/**
 * @Description: Google 支付结果回调
 **/
public interface IQ1GooglePayCallback {
    


    void onSuccess(String msg, String productId);

    void onFailure(int code, String message);
}
