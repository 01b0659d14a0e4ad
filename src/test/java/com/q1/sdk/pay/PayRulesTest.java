/*
 * Checks three rules of the Google pay chain without the back end. The first is the reconnect
 * back-off of GoogleServiceConnect, timed on the main looper, whose clock moves only when the test
 * idles it. The second is how CallbackMgr turns failure codes into the game's pay callback. The
 * third is how ProductsInfoToJson shapes one, several or no products.
 */
package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.pay.platform.google.connect.GoogleServiceConnect;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.data.ProductDetail;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;
import com.q1.support.Q1SDKWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void reconnectBacksOffDoublingUpTo15MinutesAndResetsOnSuccess() {
        // retryConnect is overridden to count calls, so the counter shows exactly when each
        // delayed retry fires.
        int[] retries = {0};
        GoogleServiceConnect connect = new GoogleServiceConnect() {
            @Override
            public void retryConnect() {
                retries[0]++;
            }

            @Override
            public void disconnected() {
            }

            @Override
            public void connectFailed(int responseCode, String debugMessage) {
            }

            @Override
            public void connectSuc(int responseCode) {
            }
        };
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // The delay doubles from 1 s up to 512 s. The next doubling, 1024 s, would pass the
        // 15-minute cap, so the last two waits are 900000 ms.
        long[] delays = {1000, 2000, 4000, 8000, 16000, 32000, 64000, 128000, 256000, 512000, 900000, 900000};
        for (int i = 0; i < delays.length; i++) {
            connect.onBillingServiceDisconnected();
            // Idling to 1 ms short of the delay must not fire the retry, and the next millisecond
            // must, which pins each delay exactly. For i = 3, nothing runs at 7999 ms and the
            // fourth retry runs at 8000 ms.
            looper.idleFor(Duration.ofMillis(delays[i] - 1));
            assertEquals("retry " + i + " not before " + delays[i] + " ms", i, retries[0]);
            looper.idleFor(Duration.ofMillis(1));
            assertEquals(i + 1, retries[0]);
        }
        // A successful setup marks the client connected and resets the back-off. After the
        // following failed setup, the retry comes 1000 ms later, not 900000.
        connect.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build());
        assertTrue(connect.isConnected());
        connect.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.ERROR).build());
        assertFalse(connect.isConnected());
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(delays.length + 1, retries[0]);
    }

    @Test
    public void dispatchPayFailedMapsPlayCancelToPayCancel() {
        PayChainTest.PayRec rec = new PayChainTest.PayRec();
        CallbackMgr.registerPayCallback(rec);
        // This cancel's code, passed on as an int, reaches the game as 1003. 1002 passes through
        // unchanged, and Play's ERROR keeps its own value 6.
        PayError cancel = new PayError(PlatformConstants.GOOGLE, BillingResponseCode.USER_CANCELED, "User canceled", PayErrorType.GOOGLE_PAY_CANCEL);
        CallbackMgr.dispatchPayFailed(cancel.getErrorCodeInt(), "c");
        assertEquals("err 1003 c", rec.got);
        CallbackMgr.dispatchPayFailed(1002, "f");
        assertEquals("err 1002 f", rec.got);
        CallbackMgr.dispatchPayFailed(BillingResponseCode.ERROR, "e");
        assertEquals("err 6 e", rec.got);
        CallbackMgr.dispatchPaySuc(new PayResult("m"));
        assertEquals("ok 1001 m", rec.got);
        // An error code that is not a number is read as 1002.
        assertEquals(1002, new PayError(PlatformConstants.GOOGLE, "not-a-number", "x", PayErrorType.GOOGLE_PAY_FAIL).getErrorCodeInt());
    }

    @Test
    public void productJsonShapes() throws Exception {
        // The amount is in micros, so 1299990000 means $1,299.99.
        ProductDetail big = new ProductDetail.Builder().productId("gem_6480").localePrice("$1,299.99").amount(1299990000L)
                .currencyCode("USD").localizedTitle("6480 Gems").localizedDescription("A chest").build();
        ProductDetail eur = new ProductDetail.Builder().productId("gem_60").localePrice("1.299,00 €").amount(1299000000L).build();

        JSONObject one = new JSONObject();
        // A single product is written as one object under "products", two become an array, and an
        // empty list adds no "products" key.
        Q1SDKWrapper.ProductsInfoToJson(Collections.singletonList(big), one);
        JSONObject p = one.getJSONObject("products");
        assertEquals("$", p.getString("localCurrencySymbol"));
        // The currency symbol is split off the price string and the number is kept as written. So
        // "1.299,00 €" gives "€" and "1.299,00", with the symbol found after the number.
        assertEquals("1,299.99", p.getString("amount"));
        assertEquals(1299990000L, p.getLong("amount_sdk"));
        assertEquals("6480 Gems", p.getString("title"));
        assertFalse("no country in V4 details", p.has("countryCode"));

        JSONObject two = new JSONObject();
        Q1SDKWrapper.ProductsInfoToJson(Arrays.asList(big, eur), two);
        assertEquals(2, two.getJSONArray("products").length());
        assertEquals("€", two.getJSONArray("products").getJSONObject(1).getString("localCurrencySymbol"));
        assertEquals("1.299,00", two.getJSONArray("products").getJSONObject(1).getString("amount"));

        JSONObject none = new JSONObject();
        Q1SDKWrapper.ProductsInfoToJson(Collections.emptyList(), none);
        assertFalse(none.has("products"));
    }
}
