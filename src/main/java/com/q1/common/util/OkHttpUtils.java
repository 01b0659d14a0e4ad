package com.q1.common.util;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.parser.JsonParserAdapter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Async HTTP on OkHttp. GET puts params in the query string as given (callers encode values
 * that need it); postJson posts an empty JSON body (callers put all in the URL).
 * Callbacks run on OkHttp's worker thread.
 */
public final class OkHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile OkHttpClient client;

    private OkHttpUtils() {
    }

    public static OkHttpClient client() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder postJson() {
        return new RequestBuilder(true);
    }

    public static final class RequestBuilder {
        private final boolean post;
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, Object> params = new LinkedHashMap<>();

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            if (headers != null) this.headers.putAll(headers);
            return this;
        }

        public RequestBuilder params(Map<String, Object> params) {
            if (params != null) this.params.putAll(params);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }
    }

    public static final class RequestCall {
        private final RequestBuilder b;

        RequestCall(RequestBuilder b) {
            this.b = b;
        }

        public <T> TypedCall<T> setAdapter(JsonParserAdapter<T> adapter) {
            return new TypedCall<>(this, adapter);
        }

        Request request() {
            HttpUrl parsed = b.url == null ? null : HttpUrl.parse(b.url);
            if (parsed == null) {
                throw new IllegalArgumentException("bad url: " + b.url);
            }
            HttpUrl.Builder ub = parsed.newBuilder();
            for (Map.Entry<String, Object> e : b.params.entrySet()) {
                ub.addEncodedQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            Request.Builder rb = new Request.Builder().url(ub.build());
            for (Map.Entry<String, String> e : b.headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) rb.header(e.getKey(), e.getValue());
            }
            if (b.post) {
                rb.post(RequestBody.create(JSON, "{}"));
            }
            return rb.build();
        }

    }

    public static final class TypedCall<T> {
        private final RequestCall call;
        private final JsonParserAdapter<T> adapter;

        TypedCall(RequestCall call, JsonParserAdapter<T> adapter) {
            this.call = call;
            this.adapter = adapter;
        }

        public void execute(final ResponseCallback<T> callback) {
            Request request;
            try {
                request = call.request();
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(-1, e);
                    callback.onFinish();
                }
                return;
            }
            if (callback != null) callback.onStart();
            client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    if (callback == null) return;
                    callback.onFailure(-1, e);
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call c, Response response) {
                    T result = null;
                    Throwable error = null;
                    int code = response.code();
                    try {
                        String body = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            error = new IOException("HTTP " + code + " " + body);
                        } else {
                            result = adapter.parse(body);
                        }
                    } catch (Throwable t) {
                        error = t;
                    } finally {
                        response.close();
                    }
                    if (callback == null) return;
                    if (error != null) {
                        callback.onFailure(code, error);
                    } else {
                        callback.onSuccess(result);
                    }
                    callback.onFinish();
                }
            });
        }
    }
}
