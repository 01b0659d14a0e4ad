package com.q1.sdk.common.config;

import com.q1.sdk.common.constants.FunctionConstants;

import java.util.EnumMap;
import java.util.Map;

/** The config the game hands to SDKApi.appInit; the last built one is readable statically. */
public class CommonConfig {
    private static volatile CommonConfig sLast;
    private static volatile boolean sDebug;

    private final int logLevel;
    private final int channelType;
    private final boolean canForceBinding;
    private final boolean needShowToast;
    private final Map<FunctionConstants, FunctionConfig> functionConfigs;

    private CommonConfig(CommonConfigBuilder b) {
        logLevel = b.logLevel;
        channelType = b.channelType;
        canForceBinding = b.canForceBinding;
        needShowToast = b.needShowToast;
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
        return c == null ? 0 : c.channelType;
    }

    public FunctionConfig getFunctionConfig(FunctionConstants f) {
        return functionConfigs.get(f);
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isCanForceBinding() {
        return canForceBinding;
    }

    public boolean isNeedShowToast() {
        return needShowToast;
    }

    public static class CommonConfigBuilder {
        private int logLevel;
        private int channelType;
        private boolean canForceBinding;
        private boolean needShowToast;
        private final Map<FunctionConstants, FunctionConfig> functionConfigs = new EnumMap<>(FunctionConstants.class);

        public CommonConfigBuilder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public CommonConfigBuilder channelType(int channelType) {
            this.channelType = channelType;
            return this;
        }

        public CommonConfigBuilder canForceBinding(boolean canForceBinding) {
            this.canForceBinding = canForceBinding;
            return this;
        }

        public CommonConfigBuilder needShowToast(boolean needShowToast) {
            this.needShowToast = needShowToast;
            return this;
        }

        public CommonConfigBuilder addFunctionConfig(FunctionConstants f, FunctionConfig config) {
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
