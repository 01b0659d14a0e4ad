/*
 * Google Play pay platform built around one lazily created BillingClient. Every billing call goes
 * through whenReady, which runs the operation at once when the client is ready. Otherwise it
 * queues the operation and starts one connection, and the Connect callbacks then drain the queue
 * by running or failing each queued op. A payment goes from pay to placeOrder on the pay server,
 * then strategy.buy, onPurchasesUpdated and deliver, with a server check, consume and
 * PayCallback.end. Purchases without an SDK order are found on create and resume and offered
 * through the points listener; requestGooglePoints then orders and delivers them.
 */
package com.q1.sdk.pay.platform.google;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.UserChoiceBillingListener;
import com.android.billingclient.api.UserChoiceDetails;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.net.callback.BaseResponseCallback;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.net.CommonResCallbackV1;
import com.q1.sdk.pay.ApplyOrder;
import com.q1.sdk.pay.PayParamsHelper;
import com.q1.sdk.pay.PayPlatform;
import com.q1.sdk.pay.callback.PayCallback;
import com.q1.sdk.pay.data.OrderEntity;
import com.q1.sdk.pay.net.PayRequest;
import com.q1.sdk.pay.platform.google.billingclient.BillingClientStrategy;
import com.q1.sdk.pay.platform.google.billingclient.BillingClientUtils;
import com.q1.sdk.pay.platform.google.billingclient.BillingClientV4;
import com.q1.sdk.pay.platform.google.cache.GoogleCacheFactory;
import com.q1.sdk.pay.platform.google.connect.GoogleServiceConnect;
import com.q1.sdk.pay.platform.google.util.GoogleThirdPay;
import com.q1.sdk.pay.server.callback.GooglePointsListener;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.callback.ResultCallback;
import com.q1.sdk.pay.server.data.BillingConfigParams;
import com.q1.sdk.pay.server.data.GooglePointsData;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.ProductCachedResult;
import com.q1.sdk.pay.server.data.ProductDetail;
import com.q1.sdk.pay.server.data.ProductsDetailResult;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;
import com.q1.sdk.pay.server.extinterface.GooglePayExtInterface;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play pay platform. Pay: place an order on the pay server, buy through the V4 strategy, have
 * the server verify each purchase, consume it, then report the end. A purchase that fails the check
 * stays unconsumed. Work waits for the billing connection and fails if it cannot be made.
 */
public class GooglePaySDK extends PayPlatform implements GooglePayExtInterface, PurchasesUpdatedListener, UserChoiceBillingListener {
    private static final String TAG = PlatformConstants.GOOGLE.getPlatformTag() + " ";
    private static final PlatformConstants GOOGLE = PlatformConstants.GOOGLE;
    /**
     * One V4 strategy for the object's lifetime, used for buying and product queries; the
     * getCached methods read their results from it.
     */
    private final BillingClientStrategy strategy = new BillingClientV4();
    /** True from an opened purchase window until Play answers it. */
    private final MutableLiveData<Boolean> flowInProcess = new MutableLiveData<>(false);
    private final Connect connect = new Connect();
    /**
     * Operations waiting for a connection, guarded by their own monitor and emptied as a whole by
     * drain.
     */
    private final List<Op> pending = new ArrayList<>();
    /** Out-of-app purchases offered to the game, by purchase token. */
    private final Map<String, Purchase> pointsPurchases = new LinkedHashMap<>();
    private Application app;
    private BillingClient client;
    /**
     * True while a connection is under way, so concurrent whenReady calls queue instead of
     * starting another. It is volatile because it is also read and written outside the pending
     * lock.
     */
    private volatile boolean connecting;
    /**
     * The request whose purchase window is open. pay sets it, and whichever Play callback answers
     * takes it and clears it.
     */
    private volatile PayParams current;
    private GooglePointsListener pointsListener;

    /**
     * A billing operation held until the connection is up: run on success, or failed with Play's
     * response code and debug message.
     */
    private interface Op {
        void run();

        void fail(int code, String message);
    }

    private final class Connect extends GoogleServiceConnect {
        @Override
        public void retryConnect() {
            // Reconnects through client(), which builds a new client if onDestroy dropped the old
            // one.
            startConnect(client());
        }

        @Override
        public void disconnected() {
            // Marking connecting on disconnect makes later whenReady calls queue their ops rather
            // than start another connection; connectSuc clears it.
            connecting = true;
        }

        @Override
        public void connectFailed(int responseCode, String debugMessage) {
            // Every queued op fails with the same code and message, and the queue is empty
            // afterwards.
            for (Op op : drain()) op.fail(responseCode, debugMessage);
        }

        @Override
        public void connectSuc(int responseCode) {
            connecting = false;
            // Ops run in queue order on the thread that delivers the connection result.
            for (Op op : drain()) op.run();
        }
    }

    /**
     * Copies and clears under the lock, and callers run the ops outside it. An op queued while
     * they run waits for the next connection result.
     */
    private List<Op> drain() {
        synchronized (pending) {
            List<Op> ops = new ArrayList<>(pending);
            pending.clear();
            return ops;
        }
    }

    /**
     * Synchronized on this so only one client is built. It prefers the Application from appInit
     * and falls back to the wrapper's context. This object is both the purchase listener and the
     * user-choice listener.
     */
    private synchronized BillingClient client() {
        if (client == null) {
            Context context = app != null ? app : Q1ContextWrapper.getContext();
            client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases()
                    .enableUserChoiceBilling(this).build();
        }
        return client;
    }

    private void whenReady(Op op) {
        BillingClient c = client();
        // A ready client runs the op at once on the caller's thread; otherwise the op joins the
        // queue.
        if (c.isReady()) {
            op.run();
            return;
        }
        synchronized (pending) {
            pending.add(op);
            // Only a caller that finds no connection under way starts one; later callers just wait
            // in the queue for its result.
            if (connecting) return;
            connecting = true;
        }
        // startConnect is called outside the lock. The op is already queued, so even an immediate
        // callback finds it.
        connect.startConnect(c);
    }

    @Override
    public void appInit(CommonConfig config, Application app) {
        this.app = app;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Looks for out-of-app purchases at startup, connecting the client first when needed.
        queryGooglePointsProducts();
    }

    @Override
    public void onResume() {
        // On resume it queries only when already connected, so resuming never starts a connection.
        if (client != null && client.isReady()) queryGooglePointsProducts();
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            // Ends and drops the client under the same lock client() uses, so the next billing
            // call builds a new one.
            if (client != null) client.endConnection();
            client = null;
        }
        // Cleared so the next whenReady starts a fresh connection.
        connecting = false;
    }

    /**
     * Code and message are added only when a code is given, so the begin, order and check events
     * carry just the pay fields.
     */
    private static void track(EventEnums event, PayParams p, Object code, String message) {
        HashMap<String, Object> map = PayParamsHelper.wrapperPayExtraToMap(p);
        if (code != null) {
            map.put("code", code);
            map.put("message", message);
        }
        SDKReporterUtils.track(event, map, getTag());
    }

    private static PayErrorType serverErrorType(String code) {
        // The network code maps to Q1_NETWORK_ERROR; any other server code goes through
        // PayErrorType.getServerPayErrorType.
        return CommonResCallbackV1.NETWORK_ERROR.equals(code) ? PayErrorType.Q1_NETWORK_ERROR : PayErrorType.getServerPayErrorType(code);
    }

    @Override
    public void pay(final PayParams p) {
        // payBegin is reported even for requests rejected just below.
        track(EventEnums.payBegin, p, null, null);
        // The empty product id is checked before the open window. Either one fails the payment at
        // once with code 1002, without touching billing or current.
        String busy = TextUtils.isEmpty(p.getProductId()) ? "product id (orderItem) is empty"
                : Boolean.TRUE.equals(flowInProcess.getValue()) ? "another Google purchase window is open" : null;
        if (busy != null) {
            PayCallback.with(GOOGLE).params(p).fail(new PayError(GOOGLE, "1002", busy, PayErrorType.GOOGLE_PAY_FAIL));
            return;
        }
        // Set before the connection wait so onPurchasesUpdated can find the request; a connection
        // failure reports through dispatchPurchaseState with this same request.
        current = p;
        whenReady(new Op() {
            @Override
            public void run() {
                placeOrder(p);
            }

            @Override
            public void fail(int code, String message) {
                BillingClientUtils.dispatchPurchaseState(p, code, message);
            }
        });
    }

    private void placeOrder(final PayParams p) {
        track(EventEnums.payOrder, p, null, null);
        ApplyOrder.startOrder(p, p.getProductType(), new CommonResCallbackV1<OrderEntity>() {
            @Override
            public void onNormal(OrderEntity order) {
                // An answer without an order id is turned into a failure here and takes the same
                // onFail path, reporting payOrderFail.
                if (TextUtils.isEmpty(order.getOrderid())) {
                    onFail("1002", new Exception("the pay server returned no order id"));
                    return;
                }
                p.setSdkOrderID(order.getOrderid());
                track(EventEnums.payOrderSuc, p, null, null);
                // buy receives the shared window flag. The answer comes back through
                // onPurchasesUpdated or userSelectedAlternativeBilling.
                strategy.buy(client(), p, flowInProcess);
            }

            @Override
            public void onFail(String errorCode, Throwable throwable) {
                track(EventEnums.payOrderFail, p, errorCode, throwable.getMessage());
                PayCallback.with(GOOGLE).params(p).fail(new PayError(GOOGLE, errorCode, throwable.getMessage(), serverErrorType(errorCode)));
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Whatever the answer, the window is over, so the flag is reset and current is taken
        // before anything else.
        flowInProcess.postValue(false);
        PayParams p = current;
        current = null;
        // A non-OK code, such as a user cancel, or OK with no purchases, goes to
        // dispatchPurchaseState with the request that was in flight, which may be null.
        if (result.getResponseCode() != BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            BillingClientUtils.dispatchPurchaseState(p, result.getResponseCode(), result.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            // Each purchase is delivered with the request its account id names, falling back to
            // the in-flight request when that id is absent.
            PayParams pp = paramsOf(purchase);
            deliver(pp != null ? pp : p, purchase);
        }
    }

    @Override
    public void userSelectedAlternativeBilling(UserChoiceDetails details) {
        flowInProcess.postValue(false);
        PayParams p = current;
        current = null;
        // Without an in-flight request the choice is only logged, since the third-party flow needs
        // the request.
        if (p == null) {
            SDKLogger.w(TAG + "alternative billing chosen with no payment in flight");
            return;
        }
        track(EventEnums.paySelectThird, p, null, null);
        // The product type is passed as the item type, the same value placeOrder uses for a Play
        // order.
        GoogleThirdPay.userSelectedAlternativeBilling(details, p, p.getProductType());
    }

    /** The pay request of a purchase made through this SDK (obfuscated account id = Base64(sdkOrderId*userId)), else null. */
    private static PayParams paramsOf(Purchase purchase) {
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        String account = ids == null ? null : ids.getObfuscatedAccountId();
        if (TextUtils.isEmpty(account)) return null;
        // split with limit 2 keeps any later '*' in the user id: "A1*u*2" gives the order id "A1"
        // and the user id "u*2". Text without a '*' becomes the order id alone.
        String[] parts = new String(Base64.decode(account, Base64.DEFAULT), StandardCharsets.UTF_8).split("\\*", 2);
        // A cached request for that order id is returned as it is. Otherwise a minimal one is
        // rebuilt from the platform, order id, user id and first SKU.
        PayParams cached = GoogleCacheFactory.getGooglePurchase().get(parts[0]);
        if (cached != null) return cached;
        PayParams p = new PayParams();
        p.platformConstants = GOOGLE;
        p.setSdkOrderID(parts[0]);
        p.userId = parts.length > 1 ? parts[1] : null;
        // Only the first SKU is used, so a purchase of several products still maps to one item.
        p.orderItem = purchase.getSkus().get(0);
        return p;
    }

    /** Server check of the purchase, then consume, then the end of the payment. */
    private void deliver(final PayParams p, final Purchase purchase) {
        // A null request happens in onPurchasesUpdated when nothing was in flight and the purchase
        // has no account id. The purchase is then left unconsumed.
        if (p == null) {
            SDKLogger.w(TAG + "purchase with no pay request: " + purchase.getOriginalJson());
            return;
        }
        // The Play order id is stored before the check so reports and the final result carry it.
        p.setPlatformOrderId(purchase.getOrderId());
        track(EventEnums.payCheck, p, null, null);
        PayRequest.checkPurchase(p, purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase.getSignature(), new BaseResponseCallback<String>() {
            @Override
            public void onSuccess(final String orderStatus) {
                track(EventEnums.payCheckOk, p, null, null);
                // Consume follows only a successful server check. A purchase that fails the check
                // stays owned, so checkPurchase can deliver it again later.
                p.setState(PayParams.State.PURCHASED);
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                client().consumeAsync(params, (r, token) -> {
                    // A failed consume is only logged, and the payment still ends as paid because
                    // the server already accepted it.
                    if (r.getResponseCode() != BillingResponseCode.OK) {
                        SDKLogger.w(TAG + "consume failed (" + r.getResponseCode() + "), the verified purchase stays owned");
                    }
                    // orderStatus is the check's data and goes into the game's result JSON.
                    PayCallback.with(GOOGLE).params(p).end(orderStatus);
                });
            }

            @Override
            public void onFailure(int code, Throwable e) {
                track(EventEnums.payCheckError, p, code, e.getMessage());
                // The int code is turned back into a string for the PayError and for the type
                // lookup.
                PayCallback.with(GOOGLE).params(p).fail(new PayError(GOOGLE, code, e.getMessage(), serverErrorType(String.valueOf(code))));
            }
        });
    }

    @Override
    public void checkPurchase(final String orderNo, int priceMethod) {
        whenReady(new Op() {
            @Override
            public void run() {
                client().queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, list) -> {
                    if (r.getResponseCode() != BillingResponseCode.OK || list == null) return;
                    for (Purchase purchase : list) {
                        PayParams p = paramsOf(purchase);
                        // Skips purchases not made through this SDK, and purchases of other orders
                        // when an order number is given. An empty orderNo, or a request without an
                        // order number, matches every purchase; for example, "G1" against "G2" is
                        // skipped, while "G1" against null is delivered.
                        if (p == null || !(TextUtils.isEmpty(orderNo) || p.orderNo == null || orderNo.equals(p.orderNo))) continue;
                        // A rebuilt request has no game order number, so it takes the requested
                        // one.
                        if (p.orderNo == null) p.orderNo = orderNo;
                        deliver(p, purchase);
                    }
                });
            }

            @Override
            public void fail(int code, String message) {
                SDKLogger.w(TAG + "checkPurchase: no billing connection " + code + " " + message);
            }
        });
    }

    @Override
    public void queryGooglePointsProducts() {
        whenReady(new Op() {
            @Override
            public void run() {
                client().queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, list) -> {
                    if (r.getResponseCode() != BillingResponseCode.OK || list == null) return;
                    List<GooglePointsData> items = new ArrayList<>();
                    synchronized (pointsPurchases) {
                        // The offer list is replaced, not merged, on every successful query, under
                        // its lock. Only purchases without an SDK account id are offered.
                        pointsPurchases.clear();
                        for (Purchase purchase : list) {
                            if (paramsOf(purchase) == null) {
                                pointsPurchases.put(purchase.getPurchaseToken(), purchase);
                                items.add(new GooglePointsData(purchase.getOriginalJson()));
                            }
                        }
                    }
                    // Read once into a local. The dialog is shown only when something is offered
                    // and a listener is set.
                    GooglePointsListener listener = pointsListener;
                    if (!items.isEmpty() && listener != null) {
                        listener.showDialog(items.toArray(new GooglePointsData[0]));
                    }
                });
            }

            @Override
            public void fail(int code, String message) {
                SDKLogger.w(TAG + "points query: no billing connection " + code + " " + message);
            }
        });
    }

    @Override
    public void setGooglePointsListener(GooglePointsListener googlePointsListener) {
        pointsListener = googlePointsListener;
    }

    @Override
    public void requestGooglePoints(GooglePointsData[] products) {
        // Without an order or type, the game order number is null and serverId is 0.
        requestGooglePoints(products, null, 0);
    }

    /** Delivers each offered out-of-app purchase to the game order: order on the server, check, consume. */
    @Override
    public void requestGooglePoints(GooglePointsData[] products, String game_orderID, int type) {
        if (products == null) return;
        for (GooglePointsData data : products) {
            final Purchase purchase;
            synchronized (pointsPurchases) {
                // Removed under the lock, so each offered purchase is delivered at most once here,
                // even if it is requested twice.
                purchase = pointsPurchases.remove(tokenOf(data));
            }
            if (purchase == null) {
                SDKLogger.w(TAG + "not an offered points purchase: " + data.getOriginalJson());
                continue;
            }
            final PayParams p = new PayParams();
            p.platformConstants = GOOGLE;
            p.orderNo = game_orderID;
            // The type argument is sent as serverId in the order form.
            p.serverId = type;
            p.orderItem = purchase.getSkus().get(0);
            // Ordered with item type "points"; the purchase then takes the normal
            // check-and-consume path in deliver.
            ApplyOrder.startOrder(p, "points", new CommonResCallbackV1<OrderEntity>() {
                @Override
                public void onNormal(OrderEntity order) {
                    p.setSdkOrderID(order.getOrderid());
                    deliver(p, purchase);
                }

                @Override
                public void onFail(String errorCode, Throwable throwable) {
                    PayCallback.with(GOOGLE).params(p).fail(new PayError(GOOGLE, errorCode, throwable.getMessage(), serverErrorType(errorCode)));
                }
            });
        }
    }

    private static String tokenOf(GooglePointsData data) {
        try {
            // The purchase token comes from the offer's JSON; malformed JSON gives an empty token
            // instead of throwing.
            return new JSONObject(data.getOriginalJson()).optString("purchaseToken");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void getBillingConfigAsync(IQ1Callback<BillingConfigParams> callback) {
        // Always answers with error 1002 and never queries Play.
        callback.onError(1002, "billing config needs Play Billing 5 or later; this build uses the V4 client");
    }

    @Override
    public void querySkuDetails(final PayParams payParams, final ResultCallback<PayParams> payCallback) {
        whenReady(new Op() {
            @Override
            public void run() {
                strategy.queryProducts(client(), payParams.getProductId(), payParams.getProductType(), new QueryDetailCallback() {
                    @Override
                    public void success(List<ProductDetail> list) {
                        // An empty list means Play does not know the product, and is reported as
                        // an error; otherwise the request itself is returned unchanged.
                        if (list.isEmpty()) {
                            payCallback.onError(new PayError(GOOGLE, "1002", "unknown product " + payParams.getProductId(), PayErrorType.GOOGLE_QUERY_PRODUCTS_FAIL));
                        } else {
                            payCallback.onSuccess(payParams);
                        }
                    }

                    @Override
                    public void failed(PayError error) {
                        payCallback.onError(error);
                    }
                });
            }

            @Override
            public void fail(int code, String message) {
                payCallback.onError(new PayError(GOOGLE, code, message, PayErrorType.GOOGLE_QUERY_PRODUCTS_FAIL));
            }
        });
    }

    @Override
    public ProductCachedResult getCachedProducts() {
        return new ProductCachedResult(strategy.queryCachedProducts());
    }

    @Override
    public ProductCachedResult getCachedProducts(String[] productIds) {
        return new ProductCachedResult(strategy.queryCachedProducts(productIds));
    }

    @Override
    public void querySkuDetailsAsync(final String[] productIds, int payType, final QueryDetailCallback callback) {
        whenReady(new Op() {
            @Override
            public void run() {
                // Always queried as in-app products.
                strategy.queryProductsAsync(client(), productIds, BillingClient.SkuType.INAPP, callback);
            }

            @Override
            public void fail(int code, String message) {
                if (callback != null) {
                    callback.failed(new PayError(GOOGLE, code, message, PayErrorType.GOOGLE_QUERY_PRODUCTS_FAIL));
                }
            }
        });
    }

    @Override
    public void querySkuDetailsAsync(String[] productIds, int bizType, final ResultCallback<ProductsDetailResult> callback) {
        // Adapts the QueryDetailCallback overload, wrapping the details in a ProductsDetailResult
        // tagged GOOGLE.
        querySkuDetailsAsync(productIds, bizType, new QueryDetailCallback() {
            @Override
            public void success(List<ProductDetail> list) {
                callback.onSuccess(new ProductsDetailResult(GOOGLE, list));
            }

            @Override
            public void failed(PayError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public ProductsDetailResult getCachedSkuDetails(String[] productIds) {
        // A null id list returns every cached product rather than none.
        return new ProductsDetailResult(GOOGLE, productIds == null ? strategy.queryCachedProducts() : strategy.queryCachedProducts(productIds));
    }
}
