/*
 * Fetches Google Play SKU details, keeps them in a per-instance table keyed by SKU id, and
 * launches the purchase flow from them. buy reads the table first and queries Google Play only on
 * a miss. queryProducts and queryProductsAsync fill the same table, which queryCachedProducts
 * reads and updateCacheProductDetails re-queries. Each outcome is tracked through
 * SDKReporterUtils, and failures go to BillingClientUtils.dispatchPurchaseState, a PayCallback or
 * a QueryDetailCallback. A successful launch stores the PayParams under the SDK order id in
 * GoogleCacheFactory's purchase store.
 */
package com.q1.sdk.pay.platform.google.billingclient;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.Base64Utils;
import com.q1.sdk.pay.PayParamsHelper;
import com.q1.sdk.pay.callback.PayCallback;
import com.q1.sdk.pay.platform.google.cache.GoogleCacheFactory;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.ProductDetail;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClientV4 extends Q1Object.Q1PayObject implements BillingClientStrategy {
    /**
     * Prefix placed before every log message from this class.
     */
    private final String TAG = PlatformConstants.GOOGLE.getPlatformTag() + " ";
    /**
     * Written from the query listeners and read by buy and the cached-product queries, with each
     * single map call synchronized by Hashtable. Entries stay until deleteCacheProductDetails
     * removes them, and updateCacheProductDetails overwrites them with fresh results.
     */
    private final Hashtable<String /*skuId*/, SkuDetails> cacheSkuDetails = new Hashtable<>();

    /**
     * Posts true to isFlowInProcessLiveData when the purchase window opened and false when the
     * launch failed. When the query fails or returns no matching SKU, nothing is posted. postValue
     * can be called from any thread, including the query listener's.
     */
    @Override
    public void buy(BillingClient client,
                    PayParams payParams,
                    MutableLiveData<Boolean> isFlowInProcessLiveData) {
        SDKReporterUtils.track(EventEnums.queryProducts,
                PayParamsHelper.wrapperPayExtraToMap(payParams), getTag());

        // 提高查询效率, 从内存表中读取已查询的商品数据
        SkuDetails skuDetails = cacheSkuDetails.get(payParams.getProductId());
        // A cache hit skips the network query and goes straight to the launch.
        if (null != skuDetails) {
            SDKLogger.d(TAG + "读取 Google 缓存商品详情成功, 商品ID = " + payParams.getProductId());

            SDKReporterUtils.track(EventEnums.queryProductsSuc,
                    PayParamsHelper.wrapperPayExtraToMap(payParams), getTag());

            // 拉起 Google 支付窗口
            boolean result = launchBillingFlow(client, payParams, skuDetails);
            isFlowInProcessLiveData.postValue(result);

            return;
        }

        // 实时查询 Google 商品详情
        SDKLogger.d(TAG + "实时查询 Google 商品详情, 商品ID = " + payParams.getProductId());
        // A single-element list, so Google Play is asked only about this product, using the type
        // carried in payParams.
        List<String> skuList = new ArrayList<>();
        skuList.add(payParams.getProductId());
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(payParams.getProductType())
                .setSkusList(skuList).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                int resultCode = result.getResponseCode();
                // A non-OK code is tracked with its code and debug message and handed to
                // dispatchPurchaseState. Nothing is cached and the LiveData is not posted.
                if (BillingResponseCode.OK != resultCode) {
                    SDKLogger.i(TAG + "查询 Google 商品详情失败, responseCode = "
                            + resultCode
                            + ", debugMessage = "
                            + result.getDebugMessage());

                    HashMap<String, Object> params = PayParamsHelper.wrapperPayExtraToMap(payParams);
                    params.put("code", resultCode);
                    params.put("message", result.getDebugMessage());
                    SDKReporterUtils.track(EventEnums.queryProductsFail,
                            params, getTag());
                    BillingClientUtils.dispatchPurchaseState(payParams,
                            resultCode,
                            result.getDebugMessage());

                    return;
                }

                SkuDetails details = null;
                // 缓存商品详情
                for (SkuDetails skuDetails : skuDetailsList) {
                    SDKLogger.d(TAG + "查询 Google 商品详情成功 skuDetails = " + GsonUtils.toJson(skuDetails));

                    SDKReporterUtils.track(EventEnums.queryProductsSuc,
                            PayParamsHelper.wrapperPayExtraToMap(payParams), getTag());
                    String sku = skuDetails.getSku();
                    if (sku.equals(payParams.getProductId())) {
                        details = skuDetails;

                        // Caching here lets the next buy of the same product skip the query.
                        cacheSkuDetails.put(sku, skuDetails);

                        break;
                    }
                }

                if (null != details) {
                    // 拉起 Google 支付窗口
                    boolean suc = launchBillingFlow(client, payParams, details);
                    isFlowInProcessLiveData.postValue(suc);
                } else {
                    // Reached when Google answered OK but returned no matching SKU. The PayError
                    // therefore carries the OK response code together with
                    // GOOGLE_QUERY_PRODUCTS_FAIL.
                    SDKLogger.i(TAG + "当前商品未查询到 Google 商品详情");
                    SDKReporterUtils.track(EventEnums.queryProductsFail,
                            PayParamsHelper.wrapperPayExtraToMap(payParams), getTag());

                    // 回调谷歌支付商品详情为 null
                    PayCallback.with(payParams.getPlatformConstants())
                            .params(payParams)
                            .fail(new PayError(payParams.getPlatformConstants(),
                                    resultCode,
                                    "开发者提示：查询商品详情谷歌回调成功，但是返回的列表为空。请检查该商品ID是否有在谷歌后台配置",
                                    PayErrorType.GOOGLE_QUERY_PRODUCTS_FAIL));
                }
            }
        });
    }

    /**
     * 拉起 Google 支付窗口
     */
    private boolean launchBillingFlow(BillingClient client, PayParams payParams, SkuDetails details) {
        SDKReporterUtils.platformCall(PlatformConstants.GOOGLE.getPlatformTag(), FunctionConstants.PAY,
                PayParamsHelper.wrapperPayExtraToMap(payParams), getTag());

        // The account-id field carries Base64 of the SDK order id and user id joined by '*'; for
        // example, order A1 and user 7 give the Base64 of "A1*7". The profile-id field carries
        // Base64 of "IC", the device uuid and the product type, also joined by '*'.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .setObfuscatedAccountId(Base64Utils.encodeToString(payParams.getSdkOrderID() + "*" + payParams.getUserId()))
                .setObfuscatedProfileId(Base64Utils.encodeToString("IC*" + AppParameter.uuid() + "*" + payParams.getProductType()))
                .build();
        // A client that is not ready is only logged. The launch is still attempted, and its
        // response code alone decides the result.
        if (!client.isReady()) { // 检测当前与 Google Play 的连接是否建立
            SDKLogger.i(TAG + "billingClient is not Ready.");
        }
        // The flow is shown over the current top activity from Q1ContextWrapper.
        BillingResult billingResult = client.launchBillingFlow(Q1ContextWrapper.getTopActivity(), billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        if (BillingResponseCode.OK == responseCode) {
            SDKLogger.d(TAG + "拉起 Google 支付窗口成功");

            SDKReporterUtils.platformSuc(PlatformConstants.GOOGLE.getPlatformTag(), FunctionConstants.PAY,
                    PayParamsHelper.wrapperPayExtraToMap(payParams), getTag());

            // The params are stored only after an OK launch, keyed by the SDK order id.
            GoogleCacheFactory.getGooglePurchase().set(payParams.getSdkOrderID(), payParams);

            return true;
        }

        // Any non-OK code is reported as a launch failure, and the caller posts false.
        launchBillingFlowFail(payParams, responseCode, billingResult.getDebugMessage());

        return false;
    }

    /**
     * Tracks the failure with the response code as both error code and sub-code, then passes the
     * code and message to dispatchPurchaseState.
     */
    private void launchBillingFlowFail(PayParams payParams, int responseCode, String errorMessage) {
        SDKLogger.i(TAG + "拉起 Google 支付窗口失败");

        SDKReporterUtils.platformFail(PlatformConstants.GOOGLE.getPlatformTag(), FunctionConstants.PAY,
                String.valueOf(responseCode), "拉起 Google 支付窗口失败",
                String.valueOf(responseCode), errorMessage,
                PayParamsHelper.wrapperPayExtraToMap(payParams), getTag());

        BillingClientUtils.dispatchPurchaseState(payParams,
                responseCode,
                errorMessage);
    }

    /**
     * Converts every cached SKU to a ProductDetail, in Hashtable iteration order. The list is
     * empty when nothing is cached, and nothing is queried.
     */
    @Override
    public List<ProductDetail> queryCachedProducts() {
        Iterator<Map.Entry<String, SkuDetails>> iterator = cacheSkuDetails.entrySet().iterator();
        List<ProductDetail> productDetailList = new ArrayList<>();
        while (iterator.hasNext()) {
            SkuDetails value = iterator.next().getValue();
            productDetailList.add(buildProductDetail(value));
        }
        return productDetailList;
    }

    @Override
    public List<ProductDetail> queryCachedProducts(String skuList[]) {
        // A null array is treated as empty and yields an empty list. Requested ids that are not
        // cached are left out without any error.
        List<String> tempList = skuList == null ? new ArrayList<>() : Arrays.asList(skuList);
        Iterator<Map.Entry<String, SkuDetails>> iterator = cacheSkuDetails.entrySet().iterator();
        List<ProductDetail> productDetailList = new ArrayList<>();
        while (iterator.hasNext()) {
            SkuDetails value = iterator.next().getValue();
            if (tempList.contains(value.getSku())) {
                productDetailList.add(buildProductDetail(value));
            }
        }
        return productDetailList;
    }

    /**
     * A null or empty array fails at once with code 1002 and makes no query. The callback may be
     * null, as in updateCacheProductDetails, in which case results are only cached.
     */
    @Override
    public void queryProductsAsync(BillingClient client,
                                   final String[] skuList,
                                   final String skuType,
                                   final QueryDetailCallback callback) {
        List<String> tempList = skuList == null ? new ArrayList<>() : Arrays.asList(skuList);
        if (tempList.size() <= 0) {
            if (callback != null) {
                callback.failed(new PayError(PlatformConstants.GOOGLE, "1002",
                        "skuList size is 0",
                        PayErrorType.GOOGLE_PAY_FAIL));
            }
            return;
        }
        // Filled inside the listener, so the callback sees only the SKUs Google returned that were
        // also requested.
        List<ProductDetail> productDetailList = new ArrayList<>();
        SkuDetailsParams skuDetailsParams = SkuDetailsParams
                .newBuilder()
                .setType(skuType)
                .setSkusList(tempList)
                .build();
        client.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Every non-OK response gives the same fixed 1002 error. Google's own code and
                // debug message are not passed on.
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    //失败
                    if (callback != null) {
                        callback.failed(new PayError(PlatformConstants.GOOGLE, "1002",
                                "queryProductDetailsAsync fail",
                                PayErrorType.GOOGLE_PAY_FAIL));
                    }
                    return;
                }
                //成功
                for (SkuDetails skuDetails : skuDetailsList) {
                    String productId = skuDetails.getSku();
                    // Only requested ids are cached and returned, so success may carry fewer
                    // products than were asked for, even none.
                    if (tempList.contains(productId)) {
                        SDKLogger.d(TAG + "添加商品缓存：" + productId);
                        //加入缓存在内存表中
                        cacheSkuDetails.put(productId, skuDetails);
                        productDetailList.add(buildProductDetail(skuDetails));
                    }
                }
                if (callback != null) {
                    callback.success(productDetailList);
                }
            }
        });
    }

    /**
     * On a cache hit the callback is invoked synchronously on the caller's thread, without a null
     * check. On a miss the request is delegated as a one-element array, and the answer arrives
     * later from the listener.
     */
    @Override
    public void queryProducts(final BillingClient billingClient,
                              final String skuId,
                              final String skuType,
                              final QueryDetailCallback callback) {
        //提高查询效率, 从内存表中读取已查询的商品数据
        List<ProductDetail> productDetailList = new ArrayList<>();
        SkuDetails skuDetails = cacheSkuDetails.get(skuId);
        if (null != skuDetails) {
            SDKLogger.d(TAG + "读取 Google 缓存商品详情成功, 商品ID = " + skuId);
            productDetailList.add(buildProductDetail(skuDetails));
            callback.success(productDetailList);
            return;
        } else {
            //查询商品信息
            queryProductsAsync(billingClient, new String[]{skuId}, skuType, callback);
        }
    }

    /**
     * Re-queries every cached id, grouped by its stored type. Ids of type subs go into one group
     * and every other type is queried as inapp. Fresh results overwrite entries; ids Google no
     * longer returns stay cached as they were.
     */
    @Override
    public void updateCacheProductDetails(BillingClient billingClient) {
        SDKLogger.d(TAG + "开始更新商品缓存");

        List<String> tempList_inapp = new ArrayList<>();
        List<String> tempList_subs = new ArrayList<>();

        Set<String> keys = cacheSkuDetails.keySet();
        for (String key : keys) {
            // The value cannot be null here, because Hashtable holds no null values, but another
            // thread could remove the key between keySet and get.
            SkuDetails value = cacheSkuDetails.get(key);
            if (TextUtils.equals(value.getType(), BillingClient.SkuType.SUBS)) {
                tempList_subs.add(key);
            } else {
                tempList_inapp.add(key);
            }
        }

        // An empty group reaches queryProductsAsync's early return. With a null callback, nothing
        // is reported for it.
        queryProductsAsync(billingClient, tempList_inapp.toArray(new String[tempList_inapp.size()]), BillingClient.SkuType.INAPP, null);
        queryProductsAsync(billingClient, tempList_subs.toArray(new String[tempList_subs.size()]), BillingClient.SkuType.SUBS, null);
    }

    @Override
    public void deleteCacheProductDetails(BillingClient billingClient, String skuId) {
        // An unknown skuId is a no-op. Hashtable.remove throws NullPointerException for a null
        // key.
        cacheSkuDetails.remove(skuId);
    }

    /**
     * The title fills both localizedTitle and name. The amount is in micros, so a price of 0.99
     * becomes 990000.
     */
    private ProductDetail buildProductDetail(SkuDetails skuDetails) {
        return new ProductDetail
                .Builder()
                .productId(skuDetails.getSku())
                .localizedTitle(skuDetails.getTitle())
                .currencyCode(skuDetails.getPriceCurrencyCode())
                .amount(skuDetails.getPriceAmountMicros())
                .localePrice(skuDetails.getPrice())
                .localizedDescription(skuDetails.getDescription())
                .name(skuDetails.getTitle())
                .productType(skuDetails.getType())
                .build();
    }
}
