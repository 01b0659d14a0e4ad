/*
 * Holds the AD function's per-platform configs keyed by PlatformConstants and serves as its own
 * function data. Platforms fetch their entry with getConfig after reaching this object through
 * getFunData.
 */
package com.q1.sdk.ad.server.data;

import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.PlatformConstants;

import java.util.EnumMap;
import java.util.Map;

/** The AD function config: one AdBaseConfig per platform. getFunData() returns this. */
public class AdFunConfig implements FunctionConfig {
    /**
     * EnumMap keeps one entry per platform, so addConfig for the same platform replaces the
     * earlier config.
     */
    private final Map<PlatformConstants, AdBaseConfig> configs = new EnumMap<>(PlatformConstants.class);

    public void addConfig(PlatformConstants platform, AdBaseConfig config) {
        configs.put(platform, config);
    }

    @SuppressWarnings("unchecked")
    public <C extends AdBaseConfig> C getConfig(PlatformConstants platform) {
        // Returns null for an unregistered platform; a config of the wrong subtype fails with
        // ClassCastException only where the caller assigns it.
        return (C) configs.get(platform);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getFunData() {
        // Returning itself lets callers reach getConfig through the generic FunctionConfig
        // interface.
        return (T) this;
    }
}
