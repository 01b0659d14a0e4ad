/*
 * Maps each back-end command to a path and joins it to the host from the manifest setting to form
 * a request url.
 */
package com.q1.sdk.common.net;

import com.q1.sdk.common.utils.MetaUtils;

/** Request paths of the back end; the host comes from the Q1_SERVER_URL setting. */
public class Router {

    public enum Cmd {
        // login
        GUEST_LOGIN("/user/guest/login"),
        THIRD_LOGIN("/user/third/login"),
        THIRD_BIND("/user/third/bind"),
        EMAIL_SEND("/user/email/send"),
        EMAIL_CHECK("/user/email/check"),
        EMAIL_QUERY_BIND("/user/email/query"),
        EMAIL_BIND("/user/email/bind"),
        EMAIL_LOGIN("/user/email/login"),
        SESSION_REFRESH("/user/session/refresh"),
        AUTO_LOGIN("/user/auto/login"),
        LOGOUT("/user/logout"),
        // image (expand)
        GET_IMAGE_CREDENTIAL("/image/credential"),
        UPLOAD_IMAGE("/image/upload"),
        UPLOAD_IMAGE_BY_ID("/image/upload/byid"),
        SUBMIT_IMAGE_SCAN("/image/scan"),
        GET_IMAGE_REVIEW_STATUS("/image/review/status"),
        // pay
        PAY_APPLY_ORDER("/pay/order/apply"),
        PAY_ORDER_STATUS("/pay/order/status"),
        PAY_CHECK_PURCHASE("/pay/google/check"),
        // report (intake of BC_START / BC_USER events)
        REPORT_EVENT("/report/event");

        /**
         * Each path starts with a slash, so it joins a host that has none.
         */
        private final String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /** The back-end host (scheme, host, port) without a trailing slash. */
    public static String getNormalHost(Cmd cmd) {
        // Trims whitespace and drops a single trailing slash, so that joining a path from Cmd
        // leaves one slash between host and path.
        String host = MetaUtils.serverUrl().trim();
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Host plus path: LOGOUT gives the host followed by "/user/logout".
     */
    public static String makeUrl(Cmd cmd) {
        return getNormalHost(cmd) + cmd.getPath();
    }
}
