// Part of the back-end stand-in (see BackendServer): the pay server. Places orders, verifies and records Google
// purchases, answers order status ("1" only for a paid order), and plays a third-party payment page.
package backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class PayRoutes {
    /** Orders by SDK order id; each holds the form it was placed with plus sdkOrderId, status ("0"/"1"), purchaseToken. */
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** Purchase token -> the SDK order it paid (a token pays one order only). */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1000000);
    private static final Gson GSON = new Gson();

    private PayRoutes() {
    }

    private static String ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "ok");
        m.put("data", data);
        return GSON.toJson(m);
    }

    private static String err(String code, String message) {
        BackendServer.log("pay error " + code + ": " + message);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return GSON.toJson(m);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static void register(BackendServer server) {
        server.route("/pay/order/apply", req -> {
            Map<String, String> f = req.form();
            if (empty(f.get("orderItem"))) return err("100401004", "orderItem is required");
            String id = "Q1" + SEQ.incrementAndGet();
            Map<String, String> order = new ConcurrentHashMap<>();
            f.forEach((k, v) -> { if (v != null) order.put(k, v); });
            order.put("sdkOrderId", id);
            order.put("status", "0");
            ORDERS.put(id, order);
            String itemType = f.getOrDefault("itemType", "");
            String url = itemType.startsWith("GP_") ? "http://" + req.header("Host") + "/pay/third/page?orderid=" + id : "";
            BackendServer.log("order " + id + " placed: orderNo=" + f.get("orderNo") + " item=" + f.get("orderItem") + " type=" + itemType);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("orderid", id);
            data.put("url", url);
            return ok(data);
        });

        server.route("/pay/google/check", req -> {
            Map<String, String> f = req.form();
            Map<String, String> order = ORDERS.get(String.valueOf(f.get("sdkOrderId")));
            String token = f.get("purchaseToken");
            if (order == null) return err("100401001", "order not found: " + f.get("sdkOrderId"));
            if (empty(token) || empty(f.get("originalJson"))) return err("100401003", "purchase token and receipt are required");
            Map<?, ?> receipt = GSON.fromJson(f.get("originalJson"), Map.class);
            if (!token.equals(receipt.get("purchaseToken"))) return err("100401003", "receipt does not match the purchase token");
            if (!order.get("orderItem").equals(receipt.get("productId"))) {
                return err("100401002", "purchase is for " + receipt.get("productId") + ", order is for " + order.get("orderItem"));
            }
            String prior = TOKENS.putIfAbsent(token, order.get("sdkOrderId"));
            if (prior != null && !prior.equals(order.get("sdkOrderId"))) return err("100401003", "purchase already used by order " + prior);
            order.put("purchaseToken", token);
            order.put("status", "1");
            BackendServer.log("order " + order.get("sdkOrderId") + " paid by Google purchase " + receipt.get("orderId"));
            return ok("1");
        });

        server.route("/pay/order/status", req -> {
            String orderNo = req.param("orderNo");
            String status = null;
            for (Map<String, String> o : ORDERS.values()) {
                if (orderNo != null && orderNo.equals(o.get("orderNo"))) {
                    status = "1".equals(status) ? status : o.get("status");
                }
            }
            return status == null ? err("100401001", "order not found: " + orderNo) : ok(status);
        });

        // The third-party payment page that a "GP_" order opens; its Pay link marks the order paid.
        server.route("/pay/third/", req -> {
            Map<String, String> order = ORDERS.get(String.valueOf(req.param("orderid")));
            if (order == null) return err("100401001", "order not found");
            String html;
            if (req.path.endsWith("/pay")) {
                order.put("status", "1");
                BackendServer.log("order " + order.get("sdkOrderId") + " paid on the third-party page");
                html = "<html><body><p>Paid.</p></body></html>";
            } else {
                html = "<html><body><p>Order " + order.get("sdkOrderId") + ": " + order.get("orderItem") + " " + order.getOrDefault("money", "")
                        + " " + order.getOrDefault("currencyType", "") + "</p><a href=\"/pay/third/pay?orderid=" + order.get("sdkOrderId")
                        + "\">Pay</a></body></html>";
            }
            return new BackendServer.Response(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}
