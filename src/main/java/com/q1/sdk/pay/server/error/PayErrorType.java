package com.q1.sdk.pay.server.error;

import com.q1.sdk.common.R;
import com.q1.sdk.common.error.MultiLanguage;

/** Pay error types; the player's text comes from res/values/pay.xml, the Chinese one is for reports. */
public enum PayErrorType {
    GOOGLE_PAY_FAIL(R.string.q1_pay_fail, "支付失败"),
    GOOGLE_PAY_CANCEL(R.string.q1_pay_cancel, "支付取消"),
    GOOGLE_QUERY_PRODUCTS_FAIL(R.string.q1_pay_query_products_fail, "查询商品详情失败"),
    GOOGLE_COUNTRY_STATE_EMPTY(R.string.q1_pay_country_state_empty, "邦信息为空"),
    GOOGLE_PURCHASE_CHECK_FAIL(R.string.q1_pay_check_fail, "订单校验失败"),
    Q1_NETWORK_ERROR(R.string.q1_pay_network_error, "网络错误"),
    Q1_SERVER_ERROR(R.string.q1_pay_server_error, "服务器错误"),
    PAY_PLATFORM_NOT_IN_BUILD(R.string.q1_pay_platform_missing, "当前版本不支持该支付方式");

    private final MultiLanguage multiLanguage;

    PayErrorType(int resId, String zh) {
        multiLanguage = new MultiLanguage(resId, zh, "");
    }

    public MultiLanguage getMultiLanguage() {
        return multiLanguage;
    }

    /** Maps a pay-server error code (1004010xx: order/purchase check) to a type; never null. */
    public static PayErrorType getServerPayErrorType(String serverCode) {
        if (serverCode != null && serverCode.startsWith("1004010")) {
            return GOOGLE_PURCHASE_CHECK_FAIL;
        }
        return Q1_SERVER_ERROR;
    }
}
