package com.q1.sdk.ad.server.data;

/** Base of the per-platform ad configs held by AdFunConfig. */
public class AdBaseConfig {
}
