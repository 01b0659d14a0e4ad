package com.q1.sdk.ad.server.data;

public class AdjustSessionFailure {
    public String message, timestamp, adid, jsonResponse;
    public boolean willRetry;
}
