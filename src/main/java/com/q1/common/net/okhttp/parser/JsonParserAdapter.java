package com.q1.common.net.okhttp.parser;

import com.google.gson.Gson;

/** Turns a response body into T with Gson. */
public class JsonParserAdapter<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> type;

    public JsonParserAdapter(Class<T> type) {
        this.type = type;
    }

    public T parse(String body) {
        T result = GSON.fromJson(body, type);
        if (result == null) {
            throw new IllegalStateException("empty response body");
        }
        return result;
    }
}
