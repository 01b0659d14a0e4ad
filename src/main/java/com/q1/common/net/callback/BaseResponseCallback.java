package com.q1.common.net.callback;

/** A ResponseCallback that only needs the result and the failure. */
public abstract class BaseResponseCallback<T> implements ResponseCallback<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
