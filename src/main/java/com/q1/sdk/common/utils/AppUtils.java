/*
 * Opens this app's page in the system settings, launched from the top Activity when there is one
 * and otherwise from the application context.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.q1.common.Q1ContextWrapper;

public class AppUtils {
    private AppUtils() {
    }

    /** Opens the system settings page of this app. */
    public static void openAppSetting() {
        Activity top = Q1ContextWrapper.getTopActivity();
        Context context = top != null ? top : Q1ContextWrapper.getContext();
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only on the fallback path.
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
