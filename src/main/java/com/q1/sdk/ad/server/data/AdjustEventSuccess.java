package com.q1.sdk.ad.server.data;

public class AdjustEventSuccess {
    public String message, timestamp, adid, eventToken, callbackId, jsonResponse;
}
