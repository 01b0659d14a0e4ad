/*
 * Runs the wrapper's pay flows end to end against a BackendServer and the test hooks of
 * BillingClient. Each test starts with the server running, pay type 1, unpaid purchases and a
 * freshly set-up activity. The helpers share one pattern: they start an asynchronous request and
 * store the answer in a one-slot array or a volatile field. Then await pumps the main looper until
 * that slot is filled. tearDown resets the billing flag and the pay type, since these are set
 * through static calls and would otherwise carry into later tests.
 */
package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.q1.common.net.callback.BaseResponseCallback;
import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.business.SDKPayApi;
import com.q1.sdk.callback.IQ1QueryDetailCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.IQ1SdkProductsInfoCallback;
import com.q1.sdk.common.R;
import com.q1.sdk.pay.net.PayRequest;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.data.ProductDetail;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.window.WebActivity;
import com.q1.support.Q1SDKWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The pay jobs from the game's calls to its callbacks, on the Play Billing stand-in and the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayChainTest {
    private ActivityController<Q1UnityActivity> controller;

    /**
     * Keeps the last pay answer as "ok code msg" or "err code msg". The field is volatile because
     * the answer may be written on another thread while await reads it.
     */
    static class PayRec implements IQ1SdkPayCallback {
        volatile String got;

        @Override
        public void onResponse(int code, String msg) {
            got = "ok " + code + " " + msg;
        }

        @Override
        public void onErrorResponse(int code, String msg) {
            got = "err " + code + " " + msg;
        }
    }

    /**
     * Idles the main looper between checks so posted callbacks run, and sleeps 10 ms to let
     * background work progress. After 15 seconds the test fails with "timed out" instead of
     * hanging.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Asks the back end for an order's status and blocks until it answers. A failure is returned
     * as "fail <code>", so callers can compare the result with "1" for a paid order.
     */
    static String orderStatus(String orderNo) {
        String[] got = new String[1];
        PayRequest.orderStatus(orderNo, new BaseResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                got[0] = data;
            }

            @Override
            public void onFailure(int code, Throwable e) {
                got[0] = "fail " + code;
            }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    /**
     * Blocking form of askProducts. It returns the JSON the game would receive, or "error <code>".
     */
    static String products(String ids) {
        String[] got = askProducts(ids);
        await(() -> got[0] != null);
        return got[0];
    }

    /**
     * Returns at once with an empty slot, so the caller can act before the answer arrives, as the
     * connection-loss test does.
     */
    static String[] askProducts(String ids) {
        String[] got = new String[1];
        Q1SDKWrapper.SetProductIds(ids, new IQ1SdkProductsInfoCallback() {
            @Override
            public void onSuccess(String json) {
                got[0] = json;
            }

            @Override
            public void onError(int code, String msg) {
                got[0] = "error " + code;
            }
        });
        return got;
    }

    /**
     * Pays 4.99 USD as user u1001 on server 7 with a fixed sign and role. The null check right
     * after pay shows the callback never runs inside pay itself.
     */
    private String pay(String item, String orderNo) {
        PayRec rec = new PayRec();
        Q1SDKWrapper.pay(7, "u1001", "4.99", item, orderNo, "game-sign", "role1", "USD", "", rec);
        assertNull("results arrive after pay returns", rec.got);
        await(() -> rec.got != null);
        return rec.got;
    }

    @Before
    public void setUp() {
        BackendServer.start();
        // Purchases start unpaid; only the paid-purchase test switches this on.
        BillingClient.setPurchasesPaidForTests(false);
        Q1SDKWrapper.setPayType(1);
        controller = Robolectric.buildActivity(Q1UnityActivity.class).setup();
    }

    @After
    public void tearDown() {
        BillingClient.setPurchasesPaidForTests(false);
        Q1SDKWrapper.setPayType(1);
    }

    @Test
    public void productsQueryTwoKnownOneUnknown() throws Exception {
        // Only the two known ids come back, in request order. The unknown id is dropped from the
        // list rather than failing the query.
        List<ProductDetail>[] got = new List[1];
        SDKPayApi.getInstance().querySkuDetailsAsync(new String[]{"gem_60", "gem_330", "no_such_item"}, 1, new QueryDetailCallback() {
            @Override
            public void success(List<ProductDetail> list) {
                got[0] = list;
            }

            @Override
            public void failed(PayError error) {
                fail(error.toString());
            }
        });
        await(() -> got[0] != null);
        List<String> ids = new ArrayList<>();
        for (ProductDetail d : got[0]) ids.add(d.getProductId());
        assertEquals(Arrays.asList("gem_60", "gem_330"), ids);

        String[] json = new String[1];
        Q1SDKWrapper.queryGoogleProductInfoById("gem_60", new IQ1QueryDetailCallback() {
            @Override
            public void success(String skuJson) {
                json[0] = skuJson;
            }

            @Override
            public void failure(int code) {
                json[0] = "failure " + code;
            }
        });
        await(() -> json[0] != null);
        // The single-product JSON carries the display price, the amount in micros (990000 for
        // $0.99, in millionths of the currency unit) and the type "inapp".
        JSONObject o = new JSONObject(json[0]);
        assertEquals("$0.99", o.getString("price"));
        assertEquals(990000L, o.getLong("price_amount_micros"));
        assertEquals("inapp", o.getString("type"));
    }

    @Test
    public void setProductIdsLiveThenPartialCacheThenCacheThenUnknownThenEmpty() throws Exception {
        // Status 1 is expected when every requested id is found, 2 when only some are, and 0 for
        // an empty id string.
        assertEquals(1, new JSONObject(products("gem_6480")).getInt("status"));
        // gem_6480 cached, month_card not: the live answer for both replaces the partial list
        JSONObject live = new JSONObject(products("gem_6480;month_card"));
        assertEquals(1, live.getInt("status"));
        assertEquals(2, live.getJSONArray("products").length());
        JSONObject cached = new JSONObject(products("gem_6480;month_card"));
        assertEquals(1, cached.getInt("status"));
        assertEquals("$", cached.getJSONArray("products").getJSONObject(0).getString("localCurrencySymbol"));
        // One unknown id makes the answer status 2 with no products array, even though gem_6480 is
        // already cached.
        JSONObject partial = new JSONObject(products("gem_6480;no_such_item"));
        assertEquals(2, partial.getInt("status"));
        assertTrue(!partial.has("products"));
        assertEquals(0, new JSONObject(products("")).getInt("status"));
    }

    @Test
    public void payAnsweredUnpaidEndsInCancel() {
        // The nanoTime suffix keeps each order number unique against the back end. An unpaid
        // answer reaches the game as 1003 with the localized pay-cancel text.
        String got = pay("gem_60", "G-unpaid-" + System.nanoTime());
        assertEquals("err 1003 " + controller.get().getString(R.string.q1_pay_cancel), got);
    }

    @Test
    public void paidPurchaseIsCheckedConsumedAndReported() throws Exception {
        // With purchases paid, the game gets 1001 with a JSON body holding the order number and
        // status "1". The back end must report the same status for that order.
        BillingClient.setPurchasesPaidForTests(true);
        String orderNo = "G-paid-" + System.nanoTime();
        String got = pay("gem_330", orderNo);
        assertTrue(got, got.startsWith("ok 1001 "));
        JSONObject result = new JSONObject(got.substring("ok 1001 ".length()));
        assertEquals(orderNo, result.getString("orderNo"));
        assertEquals("1", result.getString("orderStatus"));
        assertEquals("1", orderStatus(orderNo));
        // consumed: the same product can be bought again
        String again = pay("gem_330", orderNo + "-2");
        assertTrue(again, again.startsWith("ok 1001 "));
    }

    @Test
    public void userChoiceOpensThirdPartyPageThenPollsThePaidOrder() throws Exception {
        // With an alternative billing token set, pay is expected to open WebActivity on a
        // third-party page URL instead of finishing through Play.
        BillingClient.setAlternativeBillingTokenForTests("ext-token-" + System.nanoTime());
        try {
            PayRec rec = new PayRec();
            Q1SDKWrapper.pay(7, "u1001", "0.99", "gem_60", "G-third-" + System.nanoTime(), "game-sign", "role1", "USD", "", rec);
            Intent[] web = new Intent[1];
            await(() -> {
                // getNextStartedActivity hands back each started intent only once. The loop
                // therefore keeps the one whose url carries the third-party page path and ignores
                // the others.
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && String.valueOf(i.getStringExtra("url")).contains("/pay/third/page?orderid=")) web[0] = i;
                return web[0] != null;
            });
            // the player pays on the page, then closes it
            URL pay = new URL(web[0].getStringExtra("url").replace("/page?", "/pay?"));
            // Hitting the pay path for the same order marks it paid on the back end before the
            // page closes. The poll that follows closing the page can then find it paid.
            assertEquals(200, ((HttpURLConnection) pay.openConnection()).getResponseCode());
            // Setting up and then destroying the WebActivity stands for the player closing the
            // page. After that the pay callback is expected to receive 1001.
            Robolectric.buildActivity(WebActivity.class, web[0]).setup().destroy();
            await(() -> rec.got != null);
            assertTrue(rec.got, rec.got.startsWith("ok 1001 "));
        } finally {
            // The token is cleared in finally, so later tests take the normal Play path even if
            // this one fails.
            BillingClient.setAlternativeBillingTokenForTests(null);
        }
    }

    @Test
    public void productsQueryFailureReachesTheCallback() {
        // The first query connects Play, so the error below comes from losing the connection, not
        // from a client that never connected.
        products("gem_60"); // Play connected
        String[] got = askProducts("no_such_item");
        // Tearing down the activity before the main looper delivers Play's answer makes the
        // pending query end with code 1002.
        controller.pause().stop().destroy(); // the connection ends before Play answers
        await(() -> got[0] != null);
        assertEquals("error 1002", got[0]);
    }

    @Test
    public void googlePointsChainDeliversToTheGameOrder() {
        // Queues a month_card purchase made outside the app. Pausing and resuming the activity is
        // expected to pick it up.
        BillingClient.addOutOfAppPurchaseForTests("month_card");
        int[] told = new int[1];
        controller.get().RegisterCommonCallback(new com.q1.ext.CommonCallback() {
            @Override
            public void OnGooglePointData() {
                told[0]++;
            }

            @Override
            public void OnConfigurationChanged() {
            }
        });
        controller.pause().resume();
        // The product ids fill in once the purchase is found, and the CommonCallback registered on
        // this activity is told exactly once.
        await(() -> Q1SDKWrapper.getProductIds() != null);
        assertEquals(Arrays.asList("month_card"), Arrays.asList(Q1SDKWrapper.getProductIds()));
        assertEquals("the game registered on this activity is told", 1, told[0]);
        // A null order or a count of 0 leaves the pending data in place. A valid order clears it,
        // and the back end later reports that order paid.
        Q1SDKWrapper.requestGooglePoints(null, 3);
        Q1SDKWrapper.requestGooglePoints("G-points-x", 0);
        assertNotNull("bad input only logs", Q1SDKWrapper.getGooglePointsData());
        String orderNo = "G-points-" + System.nanoTime();
        Q1SDKWrapper.requestGooglePoints(orderNo, 3);
        assertNull(Q1SDKWrapper.getGooglePointsData());
        await(() -> "1".equals(orderStatus(orderNo)));
    }

    @Test
    public void payTypesNotInThisBuildEndInPayError() {
        // Pay types 4, 5 and 6, and awPay as well, are each expected to answer 1002 with the
        // platform-missing text.
        String missing = "err 1002 " + controller.get().getString(R.string.q1_pay_platform_missing);
        for (int type : new int[]{4, 5, 6}) {
            Q1SDKWrapper.setPayType(type);
            assertEquals(missing, pay("gem_60", "G-nib-" + type));
        }
        PayRec rec = new PayRec();
        Q1SDKWrapper.awPay(7, "u1001", "4.99", "gem_60", "G-aw", "s", "role1", "USD", rec, "https://notify.invalid");
        await(() -> rec.got != null);
        assertEquals(missing, rec.got);
    }
}
