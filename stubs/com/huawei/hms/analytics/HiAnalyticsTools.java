// Stand-in for Huawei HMS Analytics Kit (com.huawei.hms:hianalytics, not served here): only the members this project calls.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    public static void enableLog() {
        System.out.println("[hms-analytics] log enabled");
    }
}
