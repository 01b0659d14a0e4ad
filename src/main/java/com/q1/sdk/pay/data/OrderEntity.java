/*
 * Immutable pair of strings built by PayRequest.applyOrder from the data fields orderid and url;
 * either is "" when the server left it out.
 */
package com.q1.sdk.pay.data;

/** The pay server's answer to an order: the SDK order id and, for a third-party payment, its page URL. */
public class OrderEntity {
    private String orderid;
    private String url;

    public OrderEntity(String orderid, String url) {
        this.orderid = orderid;
        this.url = url;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getUrl() {
        return url;
    }
}
