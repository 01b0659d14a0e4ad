/*
 * Immutable game configuration made by CommonConfigBuilder; each build() publishes its result as
 * the static last config, which get() and getChannelType() read. The debug flag is stored
 * separately through setDebug and does not depend on any built config.
 */
package com.q1.sdk.common.config;

import com.q1.sdk.common.constants.FunctionConstants;

import java.util.EnumMap;
import java.util.Map;

/** The config the game hands to SDKApi.appInit; the last built one is readable statically. */
public class CommonConfig {
    /**
     * Set by every build(), so a later build replaces what get() returns; volatile makes the
     * newest config visible across threads.
     */
    private static volatile CommonConfig sLast;
    private static volatile boolean sDebug;

    private final int channelType;
    private final boolean needShowToast;
    private final Map<FunctionConstants, FunctionConfig> functionConfigs;

    private CommonConfig(CommonConfigBuilder b) {
        channelType = b.channelType;
        needShowToast = b.needShowToast;
        // Copies the builder's map, so adding to the builder after build() does not change this
        // config.
        functionConfigs = new EnumMap<>(b.functionConfigs);
    }

    public static CommonConfig get() {
        return sLast;
    }

    /** The Q1Debug setting, stored by SDKApi.appInit. */
    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static int getChannelType() {
        CommonConfig c = sLast;
        // Returns 0 until some config has been built.
        return c == null ? 0 : c.channelType;
    }

    public FunctionConfig getFunctionConfig(FunctionConstants f) {
        // Returns null for a function that no config was added for.
        return functionConfigs.get(f);
    }

    public boolean isNeedShowToast() {
        return needShowToast;
    }

    public static class CommonConfigBuilder {
        private int channelType;
        /**
         * Toasts stay on unless the game turns them off.
         */
        private boolean needShowToast = true;
        private final Map<FunctionConstants, FunctionConfig> functionConfigs = new EnumMap<>(FunctionConstants.class);

        /** Accepted for the game's call; the SDK logs through android.util.Log whatever the level. */
        public CommonConfigBuilder logLevel(int logLevel) {
            return this;
        }

        public CommonConfigBuilder channelType(int channelType) {
            this.channelType = channelType;
            return this;
        }

        /** Accepted for the game's call; this build never forces binding. */
        public CommonConfigBuilder canForceBinding(boolean canForceBinding) {
            return this;
        }

        public CommonConfigBuilder needShowToast(boolean needShowToast) {
            this.needShowToast = needShowToast;
            return this;
        }

        public CommonConfigBuilder addFunctionConfig(FunctionConstants f, FunctionConfig config) {
            // A second config for the same function replaces the first.
            functionConfigs.put(f, config);
            return this;
        }

        public CommonConfig build() {
            CommonConfig c = new CommonConfig(this);
            sLast = c;
            return c;
        }
    }
}
