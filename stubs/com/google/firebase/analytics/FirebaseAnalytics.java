// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here): only the members this project calls.
// It sends nothing: it prints the events it is given and the consent it keeps as "[firebase] ...".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

public final class FirebaseAnalytics {
    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    private static FirebaseAnalytics instance;
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name and any params are printed, whereas Firebase drops events whose names break its
     * rules, such as names over 40 characters.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name).append(" {");
        if (params != null) {
            for (String k : new java.util.TreeSet<>(params.keySet())) {
                Object v = params.get(k);
                sb.append(k).append('=').append(v instanceof String ? "\"" + v + "\"" : v).append(", ");
            }
        }
        System.out.println("[firebase] logEvent " + sb.append('}').toString().replace(", }", "}"));
    }

    public void setConsent(Map<ConsentType, ConsentStatus> map) {
        consent.putAll(map);
        System.out.println("[firebase] setConsent " + consent);
    }
}
