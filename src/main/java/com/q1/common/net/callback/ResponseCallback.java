package com.q1.common.net.callback;

/** Result of an HTTP request; called on a worker thread. */
public interface ResponseCallback<T> {
    void onStart();

    void onSuccess(T t);

    void onFailure(int code, Throwable throwable);

    void onFinish();
}
