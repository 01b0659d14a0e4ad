/*
 * Starts the initializers listed in the application manifest. getInstance keeps one instance per
 * process, bound to the application context. discoverAndInitialize hands each matching class to
 * initialize, which builds it by reflection, runs its dependencies depth-first and caches its
 * create result by class in results. Later initialize calls for a cached class return that result
 * without running anything. Both methods hold the instance lock, so concurrent callers run
 * initializers one after another.
 */
package com.q1.sdk.startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.init.Initializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the app's initializers, as androidx.startup does: each application meta-data entry whose
 * value is "q1.startup" names an Initializer class. Each runs once, its dependencies() first; a
 * dependency cycle is logged and broken. A second discoverAndInitialize does nothing.
 */
public final class Q1AppInitializer {
    private static final String TAG = "Q1AppInitializer";
    public static final String STARTUP_VALUE = "q1.startup";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Q1AppInitializer instance;

    private final Context context;
    private final Map<Class<?>, Object> results = new HashMap<>();
    private boolean discovered;

    private Q1AppInitializer(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton holds no
        // shorter-lived context. Later getInstance calls ignore their context argument.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Q1AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (Q1AppInitializer.class) {
                if (instance == null) {
                    instance = new Q1AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public synchronized void discoverAndInitialize() {
        if (discovered) {
            return;
        }
        // The flag is set before the meta-data is read, so a failed lookup is not retried by a
        // later call.
        discovered = true;
        Bundle meta;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no application info", e);
            return;
        }
        if (meta == null) {
            return;
        }
        for (String key : meta.keySet()) {
            // String.valueOf lets non-string meta-data values be compared too. Only values whose
            // text is exactly "q1.startup" are taken.
            if (!STARTUP_VALUE.equals(String.valueOf(meta.get(key)))) {
                continue;
            }
            try {
                Class<?> c = Class.forName(key);
                if (Initializer.class.isAssignableFrom(c)) {
                    // Each root starts with an empty path. Shared dependencies still run only
                    // once, because initialize checks results first.
                    initialize(c, new HashSet<>());
                } else {
                    Log.w(TAG, key + " is not an Initializer");
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "initializer not in this build: " + key);
            }
        }
    }

    /** Runs c once (dependencies first) and returns its result. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T initialize(Class<?> c, Set<Class<?>> path) {
        // A cached result is returned even when it is null. Initializers that failed or were
        // skipped are not in results, so they are tried again on the next request.
        if (results.containsKey(c)) {
            return (T) results.get(c);
        }
        // path holds the classes on the current dependency chain. For A → B → A, the second A is
        // already in path, so it logs and returns null, and B runs without A's result.
        if (!path.add(c)) {
            Log.e(TAG, "initializer cycle at " + c.getName() + ", skipped");
            return null;
        }
        try {
            // The class needs a no-arg constructor that newInstance can call. Otherwise a
            // ReflectiveOperationException is logged and null returned.
            Initializer<?> init = (Initializer<?>) c.getDeclaredConstructor().newInstance();
            List<Class<? extends Initializer<?>>> deps = init.dependencies();
            if (deps != null) {
                for (Class<? extends Initializer<?>> d : deps) {
                    // Dependency results are not passed to create. They are only run, and their
                    // results cached, before this initializer runs.
                    initialize(d, path);
                }
            }
            // Exceptions from create or dependencies() that are not reflective reach the caller,
            // after the finally block has removed c from path.
            Object result = init.create(context);
            results.put(c, result);
            Log.d(TAG, "initialized " + c.getName());
            return (T) result;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot run " + c.getName(), e);
            return null;
        } finally {
            // Removing c on every exit lets the same class appear on another branch without being
            // taken for a cycle, for example when A and C both depend on B.
            path.remove(c);
        }
    }
}
