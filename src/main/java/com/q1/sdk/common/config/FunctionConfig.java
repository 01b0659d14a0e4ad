package com.q1.sdk.common.config;

/** A per-function config payload. */
public interface FunctionConfig {
    <T> T getFunData();
}
