// Stand-in for Huawei HMS Analytics Kit (com.huawei.hms:hianalytics, not served here): only the members this project calls.
// It sends nothing: it keeps the events it is given and prints them as "[hms-analytics] ...".
package com.huawei.hms.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class HiAnalyticsInstance {
    public final List<String> events = new ArrayList<>();

    public void onEvent(String eventId, Bundle params) {
        String s = eventId + " " + (params == null ? "{}" : new java.util.TreeMap<String, Object>(toMap(params)).toString());
        events.add(s);
        System.out.println("[hms-analytics] onEvent " + s);
    }

    private static java.util.Map<String, Object> toMap(Bundle b) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        for (String k : b.keySet()) m.put(k, b.get(k));
        return m;
    }

    public void setUserId(String id) {
        System.out.println("[hms-analytics] setUserId " + id);
    }

    public void setUserProfile(String name, String value) {
        System.out.println("[hms-analytics] setUserProfile " + name + "=" + value);
    }
}
