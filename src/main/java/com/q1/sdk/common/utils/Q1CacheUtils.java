/*
 * Reads typed values from the SDK's private preferences file, where every entry is text. Strings
 * come back as stored; other types are parsed from JSON with one shared Gson.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.q1.common.Q1ContextWrapper;

/** Typed values kept in the SDK's shared preferences (stored as text, JSON for other types). */
public class Q1CacheUtils {
    private static final String FILE = "q1_sdk_cache";
    private static final Gson GSON = new Gson();

    private Q1CacheUtils() {
    }

    private static SharedPreferences prefs() {
        Context context = Q1ContextWrapper.getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static <T> T getSPreferencesData(String key, Class<T> type) {
        return getSPreferencesData(key, type, null);
    }

    /**
     * The default comes back when there is no context, no entry, text Gson cannot parse into the
     * type, or JSON null. For example, a stored "3" read as Integer.class gives 3.
     */
    public static <T> T getSPreferencesData(String key, Class<T> type, T defaultValue) {
        SharedPreferences sp = prefs();
        String text = sp == null ? null : sp.getString(key, null);
        if (text == null) return defaultValue;
        if (type == String.class) return type.cast(text);
        try {
            T value = GSON.fromJson(text, type);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
