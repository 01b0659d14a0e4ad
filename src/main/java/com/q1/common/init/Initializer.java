package com.q1.common.init;

import android.content.Context;

import java.util.List;

/** A startup component run once by Q1AppInitializer, after its dependencies. */
public interface Initializer<T> {
    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
