/*
 * Sends pay-server commands as URL-encoded form POSTs on a background pool and returns each answer
 * on the main thread. Each public request builds an ordered form. post does the HTTP exchange,
 * parses the JSON envelope and reduces it to a Reply of code, message and data. applyOrder turns
 * that Reply into an OrderEntity. orderStatus and checkPurchase share stringReply, which passes
 * data as a string and turns the code into an int.
 */
package com.q1.sdk.pay.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.q1.common.net.callback.BaseResponseCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.net.CommonResCallbackV1;
import com.q1.sdk.common.net.Router;
import com.q1.sdk.pay.data.OrderEntity;
import com.q1.sdk.pay.server.data.PayParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pay-server requests: form POST to Router's host, answer {"code":0,"message":..,"data":..}. Answers
 * arrive on the main thread; a request that gets no answer fails with code -10000 (network).
 */
public class PayRequest extends Q1Object.Q1PayObject {
    /**
     * Cached pool of daemon threads named q1-pay-net. Each request takes an idle thread or a new
     * one, and these threads do not keep the process alive.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "q1-pay-net");
        t.setDaemon(true);
        return t;
    });
    /**
     * Every reply is posted here, so callbacks never run on a pool thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private interface Reply {
        /** code == null: success with the envelope's data. */
        void on(String code, String message, Object data);
    }

    /** Places an order; data = {orderid, url}. */
    public static void applyOrder(PayParams p, String itemType, final CommonResCallbackV1<OrderEntity> callback) {
        // LinkedHashMap keeps insertion order, so the body lists fields in this order. post drops
        // null values instead of sending them empty.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("serverId", String.valueOf(p.serverId));
        form.put("userId", p.userId);
        form.put("roleId", p.roleId);
        form.put("money", p.money);
        form.put("currencyType", p.currencyType);
        form.put("orderItem", p.orderItem);
        form.put("orderNo", p.orderNo);
        form.put("orderSign", p.orderSign);
        form.put("extParams", p.extParams);
        form.put("notifyUrl", p.notify_url);
        // The platform is sent as its class stem, not its tag; a request without a platform just
        // leaves the field out.
        form.put("platform", p.platformConstants == null ? null : p.platformConstants.getClassStem());
        form.put("itemType", itemType);
        // orderExts goes as one JSON string written by Gson, or is left out when null.
        form.put("orderExts", p.getOrderExts() == null ? null : new Gson().toJson(p.getOrderExts()));
        post(Router.Cmd.PAY_APPLY_ORDER, form, (code, message, data) -> {
            // Every failure, the network code included, goes to onFail with the code string
            // unchanged and the message wrapped in an Exception.
            if (code != null) {
                callback.onFail(code, new Exception(message));
                return;
            }
            // Success with data that is missing or not an object still gives an OrderEntity, with
            // "" for id and url, so callers check the id themselves.
            JSONObject o = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
            callback.onNormal(new OrderEntity(o.optString("orderid"), o.optString("url")));
        });
    }

    /** Asks for the state of the game's order; data is "1" only when paid. */
    public static void orderStatus(String orderNo, final BaseResponseCallback<String> callback) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("orderNo", orderNo);
        post(Router.Cmd.PAY_ORDER_STATUS, form, stringReply(callback));
    }

    /** Has the pay server verify a Google purchase for the SDK order and record it; data is the order status. */
    public static void checkPurchase(PayParams p, String purchaseToken, String originalJson, String signature,
                                     final BaseResponseCallback<String> callback) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("sdkOrderId", p.getSdkOrderID());
        form.put("orderNo", p.orderNo);
        form.put("productId", p.getProductId());
        form.put("purchaseToken", purchaseToken);
        form.put("originalJson", originalJson);
        form.put("signature", signature);
        post(Router.Cmd.PAY_CHECK_PURCHASE, form, stringReply(callback));
    }

    private static Reply stringReply(final BaseResponseCallback<String> callback) {
        return (code, message, data) -> {
            if (code == null) {
                // JSON null and missing data both become a Java null. Anything else is passed as
                // its string form, so a numeric 1 arrives as "1".
                callback.onSuccess(data == null || data == JSONObject.NULL ? null : String.valueOf(data));
            } else {
                int c;
                try {
                    // Numeric codes pass through, so "2001" becomes 2001; a code that does not
                    // parse as an int becomes -10000.
                    c = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    c = -10000;
                }
                callback.onFailure(c, new Exception(message));
            }
        };
    }

    private static void post(final Router.Cmd cmd, final Map<String, String> form, final Reply reply) {
        IO.execute(() -> {
            String code;
            String message;
            Object data = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    // Null values are skipped, and '&' goes only between pairs actually written,
                    // so {a=1, b=null, c=2} gives a=1&c=2.
                    if (e.getValue() == null) continue;
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(Router.makeUrl(cmd)).openConnection();
                // 15-second connect and read limits; a timeout throws and is reported as the
                // network error.
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = c.getResponseCode();
                // Status 400 and above reads the error stream, so an error answer that is still a
                // JSON envelope yields its own code and message.
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream i = in) {
                        byte[] b = new byte[4096];
                        // Reads 4 KB at a time into the buffer until the stream ends.
                        for (int n; (n = i.read(b)) > 0; ) buf.write(b, 0, n);
                    }
                }
                // A body that is not a JSON object, an empty body included, throws here and is
                // reported as the network error.
                JSONObject root = new JSONObject(buf.toString("UTF-8"));
                // An envelope without a code takes the HTTP status instead. For example, 200
                // becomes "200" and counts as a failure, because only "0" means success.
                String rc = root.optString("code", String.valueOf(status));
                message = root.optString("message");
                if ("0".equals(rc)) {
                    code = null;
                    data = root.opt("data");
                } else {
                    code = rc;
                }
            } catch (Exception e) {
                // Every exception, whether from connecting, I/O or JSON parsing, becomes
                // CommonResCallbackV1.NETWORK_ERROR with the exception text in the message.
                code = CommonResCallbackV1.NETWORK_ERROR;
                message = "network error: " + e;
            }
            SDKLogger.d(cmd + " -> " + (code == null ? "ok " + data : code + " " + message));
            // Copied to final locals because the lambda needs effectively final values, and code
            // and message are assigned on more than one path.
            final String fc = code;
            final String fm = message;
            final Object fd = data;
            MAIN.post(() -> reply.on(fc, fm, fd));
        });
    }
}
