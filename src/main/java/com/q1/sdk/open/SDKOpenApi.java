/*
 * Static entry points for dynamic platform requests and for the notification permission. A string
 * request becomes an ExpandData whose platform is resolved from the text before the first dot. The
 * request then fans out to the matching platform object of every manager FunHandler knows, and
 * when none matches the callback gets a single error. Notification state and settings go to the
 * Firebase push platform when it is present; otherwise they fall back to NotificationManager and
 * the system app-notification settings screen.
 */
package com.q1.sdk.open;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.SDKApi;
import com.q1.sdk.business.FunHandler;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.push.PushPlatform;
import com.q1.sdk.push.PushPlatformManager;

import java.util.ArrayList;
import java.util.List;

/** Static open API: the dynamic request entry and the notification permission. */
public final class SDKOpenApi {
    private SDKOpenApi() {
    }

    /** method is "Platform.name" (e.g. "Google.review"), the platform given by its name stem. */
    public static void requestApi(String method, ExpandCallback callback) {
        // Without a dot after the first character or a matching stem, the data stays as its
        // constructor built it from the whole string.
        ExpandData data = new ExpandData(method);
        int dot = method == null ? -1 : method.indexOf('.');
        // dot > 0 skips null, strings without a dot and strings that start with one. For
        // "Google.review", dot is 6, the stem is "Google" and the method becomes "review".
        if (dot > 0) {
            String stem = method.substring(0, dot);
            for (PlatformConstants p : PlatformConstants.values()) {
                // Matches the class stem or the enum name, ignoring case. The loop does not break,
                // so when several constants match, the last one in values() order wins.
                if (p.getClassStem().equalsIgnoreCase(stem) || p.name().equalsIgnoreCase(stem)) {
                    data.setPlatform(p);
                    data.setMethod(method.substring(dot + 1));
                }
            }
        }
        requestApi(data, callback);
    }

    /** Sends the request to every module's platform of the data's target platform. */
    public static void requestApi(ExpandData data, ExpandCallback callback) {
        List<DynamicApi> targets = new ArrayList<>();
        PlatformConstants p = data == null ? null : data.getPlatform();
        if (p != null) {
            // One platform can be served by several modules. Each manager's object for it gets the
            // same data and callback, so the callback may be called more than once.
            for (CommPlatformManager<?> m : FunHandler.getInstance().getManagers()) {
                DynamicApi d = m.getPlatform(p);
                if (d != null) {
                    targets.add(d);
                }
            }
        }
        // A null data, a data without a platform, or a platform no manager provides all end here
        // with code -1.
        if (targets.isEmpty()) {
            if (callback != null) {
                callback.onError(-1, "no platform for " + data);
            }
            return;
        }
        for (DynamicApi d : targets) {
            d.requestApi(data, callback);
        }
    }

    private static PushPlatform push() {
        return SDKApi.platform(PushPlatformManager.getInstance(), PlatformConstants.Firebase, PushPlatform.class);
    }

    public static boolean getPushNotifiState() {
        PushPlatform p = push();
        if (p != null) {
            return p.getNotificationState();
        }
        // Fallback without the push platform: reads the app-level setting through
        // NotificationManager, and gives false when there is no context.
        Context c = Q1ContextWrapper.getContext();
        NotificationManager nm = c == null ? null : (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    public static void openNotificationSetting() {
        PushPlatform p = push();
        if (p != null) {
            p.openNotificationSetting();
            return;
        }
        // Prefers the main activity and otherwise uses the wrapper's context. NEW_TASK is added
        // because a non-activity context needs it to start an activity.
        Context c = Q1ContextWrapper.getMainActivity() != null ? Q1ContextWrapper.getMainActivity() : Q1ContextWrapper.getContext();
        if (c != null) {
            Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, c.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
        }
    }
}
