package com.q1.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON text of objects for logs and replies; never throws. */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        try {
            return GSON.toJson(object);
        } catch (Throwable e) {
            // Some framework objects (e.g. android.net.Uri) cannot be reflected: use their text.
            return String.valueOf(object);
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
