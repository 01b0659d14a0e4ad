package com.q1.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the Application and tracks the game's main activity and the activity in front.
 * SDKApi sets the Application (init) and the main activity (setMainActivity).
 */
public final class Q1ContextWrapper {
    private static volatile Application application;
    private static volatile WeakReference<Activity> mainActivity = new WeakReference<>(null);
    private static volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    private Q1ContextWrapper() {
    }

    public static synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(getMainActivity());
                }
                if (mainActivity.get() == activity) {
                    mainActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static void setMainActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        init(activity.getApplication());
        mainActivity = new WeakReference<>(activity);
        if (topActivity.get() == null || topActivity.get().isFinishing()) {
            topActivity = new WeakReference<>(activity);
        }
    }

    /** The Application itself (callers cast it); before init, the process's current Application. */
    public static Context getContext() {
        return getApplication();
    }

    public static Application getApplication() {
        Application app = application;
        if (app != null) {
            return app;
        }
        Activity main = mainActivity.get();
        if (main != null) {
            return main.getApplication();
        }
        try {
            // Before SDKApi.appInit the process's Application is still known to the framework.
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) current;
        } catch (Throwable e) {
            return null;
        }
    }

    public static Activity getMainActivity() {
        return mainActivity.get();
    }

    /** The activity last created or resumed, else the main activity. */
    public static Activity getTopActivity() {
        Activity top = topActivity.get();
        return top != null ? top : mainActivity.get();
    }
}
