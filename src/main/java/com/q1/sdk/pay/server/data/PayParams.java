/*
 * Carries one pay request. The game fills the public fields, while the SDK sets private state as
 * the order moves on: its order ids, extra order fields, and whether it was purchased.
 */
package com.q1.sdk.pay.server.data;

import com.q1.sdk.common.constants.PlatformConstants;

/** One pay request from the game to a pay platform: game order no, SDK (server) order id, platform order id. */
public class PayParams {
    public int serverId;
    public String userId;
    public String money;
    /** The store product id. */
    public String orderItem;
    public String orderNo;
    public String orderSign;
    public String roleId;
    public String currencyType;
    public String extParams;
    public String notify_url;
    /**
     * May be null, in which case BillingClientUtils reports the payment as GOOGLE.
     */
    public PlatformConstants platformConstants;

    /**
     * Defaults to inapp and has no setter in this class, so every request built from it carries
     * that type.
     */
    private String productType = "inapp";
    private String sdkOrderID;
    private String platformOrderId;
    private OrderExts orderExts;
    /**
     * Starts as CREATED. Nothing in this class advances it, so callers must set PURCHASED
     * themselves.
     */
    private State state = State.CREATED;

    public enum State {
        CREATED, PURCHASED
    }

    /**
     * Returns orderItem under its product-id name.
     */
    public String getProductId() {
        return orderItem;
    }

    public String getProductType() {
        return productType;
    }

    public PlatformConstants getPlatformConstants() {
        return platformConstants;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getSdkOrderID() {
        return sdkOrderID;
    }

    public void setSdkOrderID(String sdkOrderID) {
        this.sdkOrderID = sdkOrderID;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public OrderExts getOrderExts() {
        return orderExts;
    }

    public void setOrderExts(OrderExts orderExts) {
        this.orderExts = orderExts;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
