/*
 * Static wrapper over the SDKPayApi singleton for payment, product queries, cached product
 * lookups, billing config, Google points requests and purchase checks. Every method forwards its
 * arguments unchanged. Only pay and the three-argument querySkuDetailsAsync also record the call
 * through ApiTestingData, keyed by whatever name getCurrentMethodName reports. The open package's
 * SDKOpenPayApi calls into this class, so those records are also written for calls made there.
 */
package com.q1.sdk.business.autotest;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.business.SDKPayApi;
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

/**
 *
 * autotest专用展示所有sdk方法
 * com.q1.sdk.business.autotest.XXXX
 */
public class SDKOpenPayApi {

    /**
     * 设置支付回调
     */

    public static void setPayCallback(SDKPayCallback callBack){
        // Forwards the callback to SDKPayApi; this call is not recorded.
        SDKPayApi.getInstance().setPayCallback(callBack);
    }

    /**
     * 支付
     * @param productsParams
     */
    public static void pay(PayParams productsParams){
    // Payment is started first and the record is written only after pay returns, so if pay throws
    // nothing is recorded.
    SDKPayApi.getInstance().pay(productsParams);
    // Records the method name together with the PayParams serialized to JSON by GsonUtils, so the
    // recorded data shows exactly which parameters were sent.
    ApiTestingData.setSDKPayDataCall(ApiTestingData.getCurrentMethodName(), GsonUtils.toJson(productsParams));

    }

    /**
     * 获取商品信息
     * @param products
     */
    public static void querySkuDetailsAsync(String[] products, int priceMethod, QueryDetailCallback callback){
        // Results come back through callback; priceMethod is passed on without any check here.
        SDKPayApi.getInstance().querySkuDetailsAsync(products, priceMethod, callback);
        // Unlike pay, this record has an empty payload, so only the fact of the call is kept, not
        // the product ids.
        ApiTestingData.setSDKPayDataCall(ApiTestingData.getCurrentMethodName(), "");

    }

    /** 获取缓存商品数据   */
    public static ProductCachedResult getCachedProducts(String[] products){
        // Returns the singleton's cached result for the given ids directly, with no callback and
        // no recording.
        return SDKPayApi.getInstance().getCachedProducts(products);
    }

    public static ProductCachedResult getCachedProducts(){
        // Variant without the id array, forwarded to the matching singleton overload.
        return SDKPayApi.getInstance().getCachedProducts();
    }

    public static void getBillingConfigAsync(IQ1Callback<BillingConfigParams> callback){
        // The billing config arrives only through callback.
        SDKPayApi.getInstance().getBillingConfigAsync(callback);
    }

    public static void setGooglePointsListener(GooglePointsListener listener) {
        // Hands the listener to the singleton; it is not invoked here.
        SDKPayApi.getInstance().setGooglePointsListener(listener);
    }

    /**
     * Google点数请求
     * @param data 请求参数
     */
    public static void requestGooglePoints(GooglePointsData[] data) {
        // Single-argument overload; the three-argument one adds jsonName and code.
        SDKPayApi.getInstance().requestGooglePoints(data);
    }

    /**
     * Google点数请求
     * @param data 请求参数
     * @param jsonName 调用接口的json名
     * @param code lt
     */
    public static void requestGooglePoints(GooglePointsData[] data, String jsonName, int code) {
        // jsonName and code are forwarded untouched; the open wrapper names the third parameter
        // ltCode.
        SDKPayApi.getInstance().requestGooglePoints(data, jsonName, code);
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
        // Platform-specific query. Unlike the three-argument overload it is not recorded, and the
        // result arrives through callback.
        SDKPayApi.getInstance().querySkuDetailsAsync(channelType, products,bizType, callback);
    }

    public static void querySkuDetails(PlatformConstants channelType, String[] products, int bizType, ResultCallback<ProductsDetailResult> callback){
        // Same arguments as the async variant but forwarded to the singleton's querySkuDetails.
        SDKPayApi.getInstance().querySkuDetails(channelType, products,bizType, callback);
    }


    /** 获取查询过得商品信息 */
    public static ProductsDetailResult getCachedSkuDetails(PlatformConstants channelType, String[] products){
        // Returns the singleton's cached details for channelType and the given ids, with no
        // callback.
        return SDKPayApi.getInstance().getCachedSkuDetails(channelType,products);
    }

    public static ProductsDetailResult getCachedSkuDetails(PlatformConstants channelType){
        // Variant without the id array for the same platform.
        return SDKPayApi.getInstance().getCachedSkuDetails(channelType);
    }

    /**
     * 根据订单号去三方平台查询支付情况
     * @param channelType 平台类型
     * @param orderNo 订单号
     * @param priceMethod 价格方式
     */
    public static void checkPurchase(PlatformConstants channelType, String orderNo, int priceMethod){
        // No callback and no return value, so the purchase outcome is not reported back through
        // this method.
        SDKPayApi.getInstance().checkPurchase(channelType, orderNo, priceMethod);
    }

}
