/*
 * Handles a purchase where the user picked alternative billing in Google Play's user-choice flow.
 * It checks the external transaction token and, for India, the cached state code. It then places a
 * second order on the Q1 server, with the token in the order extensions, and opens the returned
 * payment page in a web view. The result reaches PayCallback either through the page's PAYEND
 * JavaScript callback or, if the page closes without one, by polling the order status. The
 * PayParams cached under the SDK order id tells onClose which of the two has already happened.
 */
package com.q1.sdk.pay.platform.google.util;

import android.text.TextUtils;

import com.android.billingclient.api.UserChoiceDetails;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.net.callback.BaseResponseCallback;
import com.q1.sdk.common.app.PermissionConstants;
import com.q1.sdk.common.app.PermissionsManager;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.net.CommonResCallbackV1;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.pay.ApplyOrder;
import com.q1.sdk.pay.callback.PayCallback;
import com.q1.sdk.pay.data.OrderEntity;
import com.q1.sdk.pay.handler.PayResultHandler;
import com.q1.sdk.pay.net.PayRequest;
import com.q1.sdk.pay.platform.google.cache.GoogleCacheFactory;
import com.q1.sdk.pay.platform.google.retry.PayRetryListener;
import com.q1.sdk.pay.platform.google.ui.PayErrorTipDialog;
import com.q1.sdk.pay.server.data.OrderExts;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;
import com.q1.sdk.window.WebViewManager;
import com.q1.sdk.window.callback.WebViewCallback;
import com.q1.sdk.window.widgets.webview.WebAppInterface;

public class GoogleThirdPay extends Q1Object.Q1PayObject {
    public static void userSelectedAlternativeBilling(UserChoiceDetails details, final PayParams paymentInfo, String productType) {
        // The token later becomes both the platform order id and the third-pay data sent to the
        // server, so an empty token fails the payment at once.
        final String thirdPayData = details.getExternalTransactionToken();
        if (TextUtils.isEmpty(thirdPayData)) {
            PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).fail(new PayError(paymentInfo.getPlatformConstants(), "1002", "开发者提示：谷歌三方支付回调的token为空", PayErrorType.GOOGLE_PAY_FAIL));
            return;
        }

        String countryCode = Q1CacheUtils.getSPreferencesData("UserCountryCode", String.class);
        // The state code defaults to an empty string when nothing is cached; the country code is
        // read with no default.
        String countryState = Q1CacheUtils.getSPreferencesData("UserCountryStateCode", String.class, "");
        //印度地区必须要获取到邦信息，不然不能进行三方支付
        if (TextUtils.equals(countryCode, "IN") && TextUtils.isEmpty(countryState)) {
            // A missing state blocks payment only when coarse location permission is absent; with
            // permission granted the flow goes on and the state falls back to DELHI below. The
            // dialog's retry action opens the app settings page rather than retrying the payment,
            // and refusing does nothing further.
            if (!PermissionsManager.getInstance().hasPermission(PermissionConstants.ACCESS_COARSE_LOCATION)) {
                PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).fail(new PayError(paymentInfo.getPlatformConstants(), "1002", "开发者提示：印度地区需要获取到邦信息才能进行三方支付，当前的邦信息为空，需要检查是否有获取到位置权限", PayErrorType.GOOGLE_COUNTRY_STATE_EMPTY));
                new PayErrorTipDialog(Q1ContextWrapper.getTopActivity(), PayErrorType.GOOGLE_COUNTRY_STATE_EMPTY.getMultiLanguage().getLanguage(), new PayRetryListener() {
                    @Override
                    public void onRetry() {
                        AppUtils.openAppSetting();
                    }

                    @Override
                    public void onRefuse() {
                    }
                }).show();
                return;
            }
        }

        OrderExts orderExtsSend = new OrderExts();
        // Existing order extensions are reused so fields already set on them are kept; only
        // payStoreType, thirdPayData and countryState are overwritten.
        if (paymentInfo.getOrderExts() != null) {
            orderExtsSend = paymentInfo.getOrderExts();
        }
        orderExtsSend.setPayStoreType("1");
        orderExtsSend.setThirdPayData(thirdPayData);
        // Example: country IN with permission granted and no cached state gives DELHI; any other
        // country with no cached state also gets DELHI.
        orderExtsSend.setCountryState(TextUtils.isEmpty(countryState) ? "DELHI" : countryState);
        orderExtsSend.sign(paymentInfo.getOrderSign());

        paymentInfo.setPlatformOrderId(thirdPayData);
        paymentInfo.setOrderExts(orderExtsSend);

        // Example: product type "abc" gives item type "GP_abc".
        String itemType = "GP_" + productType;
        ApplyOrder.startOrder(paymentInfo, itemType, new CommonResCallbackV1<OrderEntity>() {
            @Override
            public void onFail(String errorCode, Throwable throwable) {
                // Only the network-error code maps to Q1_NETWORK_ERROR; every other code is looked
                // up as a server pay error type.
                PayErrorType payErrorType = TextUtils.equals(errorCode, CommonResCallbackV1.NETWORK_ERROR)
                        ? PayErrorType.Q1_NETWORK_ERROR
                        : PayErrorType.getServerPayErrorType(errorCode);
                PayError payError = new PayError(paymentInfo.getPlatformConstants(), errorCode, throwable.getMessage(), payErrorType);
                PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).fail(payError);
            }

            @Override
            public void onNormal(OrderEntity orderEntity) {
                // An empty order id from the server leaves any SDK order id set earlier unchanged,
                // and that id is the cache key used below.
                if (!TextUtils.isEmpty(orderEntity.getOrderid())) {
                    paymentInfo.setSdkOrderID(orderEntity.getOrderid());
                }
                String serverUrl = orderEntity.getUrl();
                if (TextUtils.isEmpty(serverUrl)) {
                    PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).fail(new PayError(paymentInfo.getPlatformConstants(), "1002", "开发者提示：谷歌三方支付二次下单成功，但是返回的url为空", PayErrorType.GOOGLE_PAY_FAIL));
                    return;
                }
                //缓存这个PayParams，用于js的uppay回调
                GoogleCacheFactory.getGooglePurchase().set(paymentInfo.getSdkOrderID(), paymentInfo);

                WebViewManager.openWebView(serverUrl, new WebViewCallback() {
                    @Override
                    public void onFunction(WebAppInterface.JSFunction function) {
                        if (function == WebAppInterface.JSFunction.PAYEND) {
                            SDKLogger.d("js回调支付成功uppay");
                            // Marking the params PURCHASED and caching them again under the same
                            // key is what lets onClose skip polling once the page has reported
                            // success; any other JS function is ignored.
                            paymentInfo.setState(PayParams.State.PURCHASED);
                            //再次缓存这个PayParams，用于js的uppay回调
                            GoogleCacheFactory.getGooglePurchase().set(paymentInfo.getSdkOrderID(), paymentInfo);
                            PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).end();
                        }
                    }

                    @Override
                    public void onClose() {
                        // The state is read back from the cache by SDK order id, the same key used
                        // when the page opened and when PAYEND was handled.
                        if (GoogleCacheFactory.getGooglePurchase().get(paymentInfo.getSdkOrderID()).getState() == PayParams.State.PURCHASED) {
                            SDKLogger.d("因为js回调支付成功uppay，不再轮询订单状态");
                            return;
                        }
                        SDKLogger.d("开始轮询订单状态");
                        // PayResultHandler calls onCountDownContinue for each poll with an
                        // IPayResult. A status of "1" means paid and ends the payment, while any
                        // other status or a failed request reports false. Cancel is sent only when
                        // onPayResult(false) returns true, so non-paid answers before that produce
                        // no callback.
                        new PayResultHandler(new PayResultHandler.IGetPayResult() {
                            @Override
                            public void onCountDownContinue(PayResultHandler.IPayResult payResult) {
                                // The status query uses paymentInfo.orderNo, not the SDK order id
                                // used as the cache key.
                                PayRequest.orderStatus(paymentInfo.orderNo, new BaseResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        if (TextUtils.equals(data, "1")) {
                                            payResult.onPayResult(true);
                                            PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).end();
                                        } else if (payResult.onPayResult(false)) {
                                            PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).cancel(new PayError(paymentInfo.getPlatformConstants(), "1002", "开发者提示：轮询查询三方支付结果，未支付成功==" + data, PayErrorType.GOOGLE_PAY_CANCEL));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, Throwable e) {
                                        if (payResult.onPayResult(false)) {
                                            PayCallback.with(paymentInfo.getPlatformConstants()).params(paymentInfo).cancel(new PayError(paymentInfo.getPlatformConstants(), code, "开发者提示：轮询查询三方支付结果，未支付成功==" + e.getMessage(), PayErrorType.GOOGLE_PAY_CANCEL));
                                        }
                                    }
                                });
                            }
                        }).onStart(5 * 1000);
                    }
                });
            }
        });
    }
}
