/*
 * Typed wrappers over one private SharedPreferences file, opened again on every call from the
 * context Q1ContextWrapper holds. Before that context exists, every put is dropped without notice
 * and every get returns its default. Early reads therefore cannot tell a missing key from a
 * missing context.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.Q1ContextWrapper;

/** The app's default SharedPreferences (<package>_preferences); reads give defaults when there is no context yet. */
public final class SpUtils {
    private SpUtils() {
    }

    /**
     * Opening the file by the same name on each call returns the platform's cached instance, so no
     * field is kept here.
     */
    private static SharedPreferences sp() {
        Context context = Q1ContextWrapper.getContext();
        return context == null ? null : context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = sp();
        // apply() updates memory at once and writes to disk in the background, so a get made right
        // after already sees the new value.
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // The one-argument getters use "", 0 and false as their defaults.
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getString(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getInt(key, def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getBoolean(key, def);
    }
}
