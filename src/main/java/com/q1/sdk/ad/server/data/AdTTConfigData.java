/*
 * Holds the configuration switches for one ad reporting platform, on top of whatever AdBaseConfig
 * defines: automatic in-app purchase tracking, debug mode, whether automatic, install, launch and
 * retention events are disabled, and a log level. Every boolean starts false and the log level
 * starts at NONE, so a fresh instance leaves all of these at their defaults until a setter runs.
 * The accessors read and write the fields directly, with no validation or synchronization.
 */
package com.q1.sdk.ad.server.data;

public class AdTTConfigData extends AdBaseConfig {


    // 是否启用自动iap内购上报
    private boolean mEnableAutoIapTrack = false;
    // 是否开启debug模式
    private boolean mOpenDebugMode = false;
    // 是否关闭自动事件上报
    private boolean mDisableAutoEvent = false;
    // 是否关闭安装上报
    private boolean mDisableInstallLogging = false;
    // 是否关闭启动上报
    private boolean mDisableLaunchLogging = false;
    // 是否关闭留存上报
    private boolean mDisableRetentionLogging = false;
    // 日志级别
    private LogLevel mLogLevel = LogLevel.NONE;


    /**
     * Returns only what was last stored, which is false unless setEnableAutoIapTrack was called
     * with true.
     */
    public boolean isEnableAutoIapTrack() {
        return mEnableAutoIapTrack;
    }

    public void setEnableAutoIapTrack(boolean enableAutoIapTrack) {
        mEnableAutoIapTrack = enableAutoIapTrack;
    }

    public boolean isOpenDebugMode() {
        return mOpenDebugMode;
    }

    public void setOpenDebugMode(boolean openDebugMode) {
        mOpenDebugMode = openDebugMode;
    }

    public boolean isDisableAutoEvent() {
        return mDisableAutoEvent;
    }

    public void setDisableAutoEvent(boolean disableAutoEvent) {
        mDisableAutoEvent = disableAutoEvent;
    }

    public boolean isDisableInstallLogging() {
        return mDisableInstallLogging;
    }

    public void setDisableInstallLogging(boolean disableInstallLogging) {
        mDisableInstallLogging = disableInstallLogging;
    }

    public boolean isDisableLaunchLogging() {
        return mDisableLaunchLogging;
    }

    public void setDisableLaunchLogging(boolean disableLaunchLogging) {
        mDisableLaunchLogging = disableLaunchLogging;
    }

    public boolean isDisableRetentionLogging() {
        return mDisableRetentionLogging;
    }

    public void setDisableRetentionLogging(boolean disableRetentionLogging) {
        mDisableRetentionLogging = disableRetentionLogging;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    /**
     * Stores the argument as given with no null check, so after setLogLevel(null) getLogLevel
     * returns null rather than NONE.
     */
    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }


    /**
     * Constants are declared as NONE, INFO, WARN, DEBUG, so ordinal() runs 0 to 3 in that order,
     * and any code that compares ordinals depends on this declaration order.
     */
    public enum LogLevel {
        NONE,
        INFO,
        WARN,
        DEBUG;
    }
}
