// Stand-in for Huawei HMS Analytics Kit (com.huawei.hms:hianalytics, not served here): only the members this project calls.
// It sends nothing: it prints the events it is given as "[hms-analytics] ...".
package com.huawei.hms.analytics;

import android.os.Bundle;

public class HiAnalyticsInstance {
    public void onEvent(String eventId, Bundle params) {
        java.util.Map<String, Object> m = new java.util.TreeMap<>();
        if (params != null) for (String k : params.keySet()) m.put(k, params.get(k));
        System.out.println("[hms-analytics] onEvent " + eventId + " " + m);
    }
}
