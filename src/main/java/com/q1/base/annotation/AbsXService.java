package com.q1.base.annotation;

/** Base of the services ServiceCenter creates from its route table; told when created and destroyed. */
public abstract class AbsXService {
    public void onCreate() {
    }

    public void onDestroy() {
    }
}
