package com.q1.sdk.pay;

import android.content.Intent;
import android.os.Bundle;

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

    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
