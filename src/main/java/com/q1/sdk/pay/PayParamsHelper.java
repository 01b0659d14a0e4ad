/*
 * Flattens a PayParams into a new HashMap of report fields. Callers such as PayCallback and
 * GooglePaySDK then add their own code and message keys to it.
 */
package com.q1.sdk.pay;

import com.q1.sdk.pay.server.data.PayParams;

import java.util.HashMap;

public class PayParamsHelper {
    /** A fresh mutable map of the pay request, for event reports. */
    public static HashMap<String, Object> wrapperPayExtraToMap(PayParams p) {
        HashMap<String, Object> map = new HashMap<>();
        // A null request gives an empty map rather than null, so callers can still put into it.
        if (p == null) return map;
        map.put("platform", p.platformConstants == null ? "" : p.platformConstants.getPlatformTag());
        map.put("product_id", p.getProductId());
        map.put("product_type", p.getProductType());
        map.put("order_no", p.orderNo);
        map.put("sdk_order_id", p.getSdkOrderID());
        map.put("money", p.money);
        map.put("currency_type", p.currencyType);
        map.put("server_id", p.serverId);
        map.put("role_id", p.roleId);
        map.put("user_id", p.userId);
        return map;
    }
}
