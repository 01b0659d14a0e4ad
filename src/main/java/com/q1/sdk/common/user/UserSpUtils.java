/*
 * Persists the current UserInfo as one Gson JSON string under a single key of a private
 * preferences file. Saving replaces the previous user, clearing removes it, and every read parses
 * the stored text anew.
 */
package com.q1.sdk.common.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.q1.common.Q1ContextWrapper;

/** Keeps the current user (with its session) in SharedPreferences. */
public class UserSpUtils {
    private static final String FILE = "q1_login_user";
    private static final String KEY_USER = "user";

    /**
     * Null until the context wrapper has a context; the public methods then report no user and
     * skip writes.
     */
    private static SharedPreferences sp() {
        Context context = Q1ContextWrapper.getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The kept user, or null when nobody is logged in. */
    public static UserInfo getUserInfo() {
        SharedPreferences sp = sp();
        String json = sp == null ? null : sp.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /** The kept session, "" when nobody is logged in. */
    public static String getSession() {
        UserInfo user = getUserInfo();
        return user == null ? "" : user.getSession();
    }

    public static void saveUserInfo(UserInfo user) {
        SharedPreferences sp = sp();
        // commit writes synchronously, so a read right after sees the new user. A null user is
        // ignored rather than clearing the stored one.
        if (sp != null && user != null) sp.edit().putString(KEY_USER, new Gson().toJson(user)).commit();
    }

    public static void clear() {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().remove(KEY_USER).commit();
    }
}
