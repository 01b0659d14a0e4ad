package com.q1.sdk.ad.server.data;

public class AdjustEventFailure {
    public String message, timestamp, adid, eventToken, callbackId, jsonResponse;
    public boolean willRetry;
}
