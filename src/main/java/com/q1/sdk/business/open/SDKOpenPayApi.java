/*
 * Public payment API that forwards each call to the autotest SDKOpenPayApi method of the same
 * signature, which in turn calls the SDKPayApi singleton. Because of that chain, pay and the
 * three-argument querySkuDetailsAsync are recorded through ApiTestingData even when called from
 * here, while the other methods pass straight through. Fully qualified names are needed since both
 * classes are named SDKOpenPayApi.
 */
package com.q1.sdk.business.open;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.pay.server.callback.GooglePointsListener;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.callback.ResultCallback;
import com.q1.sdk.pay.server.callback.SDKPayCallback;
import com.q1.sdk.pay.server.data.BillingConfigParams;
import com.q1.sdk.pay.server.data.GooglePointsData;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.ProductCachedResult;
import com.q1.sdk.pay.server.data.ProductsDetailResult;

public class SDKOpenPayApi {

    /**
     * 设置支付回调
     */

    public static void setPayCallback(SDKPayCallback callBack){
        com.q1.sdk.business.autotest.SDKOpenPayApi.setPayCallback(callBack);
    }

    /**
     * 支付
     * @param productsParams
     */
    public static void pay(PayParams productsParams){
        // Goes through the autotest pay, so the PayParams are serialized to JSON and recorded
        // after payment has been started.
        com.q1.sdk.business.autotest.SDKOpenPayApi.pay(productsParams);
    }

    /**
     * 获取商品信息
     * @param products
     */
    public static void querySkuDetailsAsync(String[] products, int priceMethod, QueryDetailCallback callback){
        // The autotest counterpart records this call with an empty payload.
        com.q1.sdk.business.autotest.SDKOpenPayApi.querySkuDetailsAsync(products, priceMethod, callback);
    }

    /** 获取缓存商品数据   */
    public static ProductCachedResult getCachedProducts(String[] products){
        // Returns the cached result straight from the singleton via the autotest layer; nothing is
        // recorded.
        return com.q1.sdk.business.autotest.SDKOpenPayApi.getCachedProducts(products);
    }

    public static ProductCachedResult getCachedProducts(){
        return com.q1.sdk.business.autotest.SDKOpenPayApi.getCachedProducts();
    }

    public static void getBillingConfigAsync(IQ1Callback<BillingConfigParams> callback){
        com.q1.sdk.business.autotest.SDKOpenPayApi.getBillingConfigAsync(callback);
    }

    public static void setGooglePointsListener(GooglePointsListener listener) {
        com.q1.sdk.business.autotest.SDKOpenPayApi.setGooglePointsListener(listener);
    }

    public static void requestGooglePoints(GooglePointsData[] data) {
        com.q1.sdk.business.autotest.SDKOpenPayApi.requestGooglePoints(data);
    }

    /**
     * ltCode is forwarded as the autotest method's code argument without change.
     */
    public static void requestGooglePoints(GooglePointsData[] data, String jsonName, int ltCode) {
        com.q1.sdk.business.autotest.SDKOpenPayApi.requestGooglePoints(data, jsonName, ltCode);
    }

    /**
     * 查询指定平台的商品信息
     *
     * @param channelType
     * @param products
     * @param bizType
     * @param callback
     */
    public static void querySkuDetailsAsync(PlatformConstants channelType, String[] products, int bizType, ResultCallback<ProductsDetailResult> callback){
        // Unlike the three-argument overload, this platform query is not recorded by the autotest
        // layer.
        com.q1.sdk.business.autotest.SDKOpenPayApi.querySkuDetailsAsync(channelType, products, bizType, callback);
    }

    public static void querySkuDetails(PlatformConstants channelType, String[] products, int bizType, ResultCallback<ProductsDetailResult> callback){
        // Same arguments as querySkuDetailsAsync, but it ends in the singleton's querySkuDetails.
        com.q1.sdk.business.autotest.SDKOpenPayApi.querySkuDetails(channelType, products, bizType, callback);
    }


    /** 获取查询过得商品信息 */
    public static ProductsDetailResult getCachedSkuDetails(PlatformConstants channelType, String[] products){
        // Cached details for one platform are returned synchronously, with no callback.
        return com.q1.sdk.business.autotest.SDKOpenPayApi.getCachedSkuDetails(channelType, products);
    }

    public static ProductsDetailResult getCachedSkuDetails(PlatformConstants channelType){
        return com.q1.sdk.business.autotest.SDKOpenPayApi.getCachedSkuDetails(channelType);
    }

    /**
     * 根据订单号去三方平台查询支付情况
     * @param channelType 平台类型
     * @param orderNo 订单号
     * @param priceMethod 价格方式
     */
    public static void checkPurchase(PlatformConstants channelType, String orderNo, int priceMethod){
        // No callback and no return value, so the purchase result is not reported back through
        // this call.
        com.q1.sdk.business.autotest.SDKOpenPayApi.checkPurchase(channelType, orderNo, priceMethod);
    }


}
