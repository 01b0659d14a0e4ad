package com.q1.common.net.httpconnection.callback;

/** Progress and result of a multipart upload (HttpUtils.upload). */
public interface UploadCallback<T> {
    void onStart();

    void onProgressUpload(int percent);

    void onSuccess(T t);

    void onFailure(int code, Throwable throwable);

    void onFinish();
}
