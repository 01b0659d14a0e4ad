package com.q1.sdk.ad.server.data;

public class AdjustSessionSuccess {
    public String message, timestamp, adid, jsonResponse;
}
