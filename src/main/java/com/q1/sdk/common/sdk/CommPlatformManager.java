/*
 * Creates, initializes and drives the platform implementations of one function module. Lookups and
 * lifecycle calls first create any wanted platform not yet tried, using the registered class or a
 * class name built from getPath(). Once an Application is known, they then run appInit on every
 * instance that has not had it. The registry maps and sets are guarded by the instance lock, while
 * appInit and lifecycle calls run outside it. Results of construction and appInit go to the
 * subclass's InitCallback.
 */
package com.q1.sdk.common.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the platforms of one function module. A platform class is the one an initializer
 * registered, else the class named by getPath() and the platform's name stem; a missing class is
 * skipped. Platforms are created on first need, get appInit once config and Application are known,
 * and receive every lifecycle call.
 */
public abstract class CommPlatformManager<T extends LifecycleInterface & DynamicApi> implements LifecycleInterface {
    private static final String TAG = "CommPlatformManager";

    public interface InitCallback {
        void onInitSuc(FunctionConstants f, PlatformConstants p);

        void onInitFail(FunctionConstants f, PlatformConstants p, String msg);
    }

    /**
     * registered holds classes given by addPlatformClass, instances the created platforms, tried
     * every platform a creation was attempted for (so a failed lookup is not repeated), and inited
     * those whose appInit has been started.
     */
    private final Map<PlatformConstants, Class<? extends T>> registered = new EnumMap<>(PlatformConstants.class);
    private final Map<PlatformConstants, T> instances = new EnumMap<>(PlatformConstants.class);
    private final Set<PlatformConstants> tried = java.util.EnumSet.noneOf(PlatformConstants.class);
    private final Set<PlatformConstants> inited = java.util.EnumSet.noneOf(PlatformConstants.class);
    private CommonConfig config;
    private Application app;

    protected CommPlatformManager() {
    }

    public abstract PlatformConstants[] getPlatforms();

    protected abstract InitCallback initCallback();

    protected abstract FunctionConstants getFunctionConstants();

    public abstract String getPath();

    /**
     * If the platform was tried but never created, the attempt is forgotten so the next lookup
     * tries again with this class; an existing instance is kept.
     */
    public synchronized void addPlatformClass(PlatformConstants p, Class<? extends T> c) {
        registered.put(p, c);
        if (!instances.containsKey(p)) {
            tried.remove(p);
        }
    }

    /** Stores config and Application and brings up the platforms created so far. */
    public void appInit(CommonConfig config, Application app) {
        synchronized (this) {
            this.config = config;
            this.app = app;
        }
        // Platforms created before this call are initialized now; later ones get appInit when they
        // are first fetched.
        initPending();
    }

    public T getPlatform(PlatformConstants p) {
        createPlatforms();
        initPending();
        synchronized (this) {
            // Returns null when the platform's class is missing or could not be constructed.
            return instances.get(p);
        }
    }

    public List<T> getAllPlatforms() {
        createPlatforms();
        initPending();
        synchronized (this) {
            return new ArrayList<>(instances.values());
        }
    }

    private synchronized void createPlatforms() {
        // Constants from getPlatforms() come first, in their order, then the registered ones; the
        // set drops duplicates.
        Set<PlatformConstants> wanted = new LinkedHashSet<>();
        for (PlatformConstants p : getPlatforms()) {
            wanted.add(p);
        }
        wanted.addAll(registered.keySet());
        for (PlatformConstants p : wanted) {
            // add returns false for a platform already tried, so each platform is created at most
            // once until addPlatformClass resets it.
            if (tried.add(p)) {
                T t = newPlatform(p);
                if (t != null) {
                    instances.put(p, t);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private T newPlatform(PlatformConstants p) {
        Class<?> c = registered.get(p);
        if (c == null) {
            // getPath() is a format whose first %s takes the lowercase package name and whose
            // second takes the class stem; for BC_UPLOAD they are "bcupload" and "BcUpload".
            String name = String.format(getPath(), p.getPackageName(), p.getClassStem());
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException | LinkageError e) {
                return null; // not in this build
            }
        }
        try {
            // Needs a no-argument constructor; any failure here is logged and reported as an init
            // failure, unlike a missing class, which is not reported.
            return (T) c.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Log.w(TAG, "cannot create " + c.getName() + ": " + e);
            report(p, e.toString());
            return null;
        }
    }

    private void initPending() {
        List<Map.Entry<PlatformConstants, T>> todo = new ArrayList<>();
        CommonConfig cfg;
        Application a;
        synchronized (this) {
            // Until appInit supplies an Application nothing is initialized, and created instances
            // wait.
            if (app == null) {
                return;
            }
            cfg = config;
            a = app;
            for (Map.Entry<PlatformConstants, T> e : instances.entrySet()) {
                // A platform is marked before its appInit runs, so a platform whose appInit throws
                // is not retried.
                if (inited.add(e.getKey())) {
                    todo.add(e);
                }
            }
        }
        // Runs outside the lock so other threads can use the manager while platform code runs.
        for (Map.Entry<PlatformConstants, T> e : todo) {
            try {
                e.getValue().appInit(cfg, a);
                report(e.getKey(), null);
            } catch (Throwable t) {
                Log.w(TAG, e.getKey() + " appInit failed", t);
                report(e.getKey(), String.valueOf(t));
            }
        }
    }

    private void report(PlatformConstants p, String failure) {
        InitCallback cb;
        try {
            // A throwing initCallback() or a null result drops the report.
            cb = initCallback();
        } catch (Throwable t) {
            return;
        }
        if (cb == null) {
            return;
        }
        if (failure == null) {
            cb.onInitSuc(getFunctionConstants(), p);
        } else {
            cb.onInitFail(getFunctionConstants(), p, failure);
        }
    }

    private interface Call<T> {
        void run(T t);
    }

    private void each(String what, Call<T> call) {
        // Goes through getAllPlatforms, so a lifecycle call also creates and initializes pending
        // platforms; one platform's exception is logged and the others still get the call.
        for (T t : getAllPlatforms()) {
            try {
                call.run(t);
            } catch (Throwable e) {
                Log.w(TAG, t.getClass().getSimpleName() + "." + what + " failed", e);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        each("onCreate", t -> t.onCreate(savedInstanceState));
    }

    public void onStart() {
        each("onStart", LifecycleInterface::onStart);
    }

    public void onResume() {
        each("onResume", LifecycleInterface::onResume);
    }

    public void onPause() {
        each("onPause", LifecycleInterface::onPause);
    }

    public void onStop() {
        each("onStop", LifecycleInterface::onStop);
    }

    public void onRestart() {
        each("onRestart", LifecycleInterface::onRestart);
    }

    public void onDestroy() {
        each("onDestroy", LifecycleInterface::onDestroy);
    }

    public void onNewIntent(Intent intent) {
        each("onNewIntent", t -> t.onNewIntent(intent));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        each("onActivityResult", t -> t.onActivityResult(requestCode, resultCode, data));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        each("onWindowFocusChanged", t -> t.onWindowFocusChanged(hasFocus));
    }
}
