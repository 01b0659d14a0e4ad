/*
 * Shows short toasts with the application context from any thread, gated by one process-wide
 * switch.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.q1.common.Q1ContextWrapper;

/** Toasts from any thread: posts to the main thread itself. */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a switch set on one thread is seen by toasts requested on another.
     */
    private static volatile boolean enabled = true;

    private ToastUtils() {
    }

    /** Turns toasts on or off (the CommonConfig needShowToast setting). */
    public static void setEnabled(boolean show) {
        enabled = show;
    }

    public static void showTips(String text) {
        final Context context = Q1ContextWrapper.getContext();
        // Disabled toasts, a missing context and empty text return silently. A toast must be
        // created on a Looper thread, so calls made off the main thread are posted to the main
        // handler.
        if (!enabled || context == null || TextUtils.isEmpty(text)) return;
        Runnable show = () -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
