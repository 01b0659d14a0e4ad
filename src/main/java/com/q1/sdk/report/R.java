package com.q1.sdk.report;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static int Q1_BC_THINKING_APPID = 2131755032;
        public static int Q1_BC_THINKING_DISTINCTED_SETTING = 2131755033;
        public static int Q1_BC_THINKING_URL = 2131755034;
    }

    public static final class array {

        public static int TACrashConfig = 2130903040;
        public static int TDDisPresetProperties = 2130903041;

        private array() {
        }
    }
}
