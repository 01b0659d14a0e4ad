/*
 * Keeps at most one Dialog per CommonUIWindow in an EnumMap. The map is only read or changed
 * inside runnables posted to the main looper, so show and release may be called from any thread.
 * show builds the dialog on the current top activity and adds a dismiss listener that drops it
 * from the map; release removes it and dismisses it.
 */
package com.q1.sdk.window.ui.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.R;
import com.q1.sdk.window.interf.UpdateConfirmCallback;

import java.util.EnumMap;
import java.util.Map;

/** One window per CommonUIWindow: show creates and shows it on the main thread, release dismisses and forgets it. */
public class UIManager {
    private static final UIManager INSTANCE = new UIManager();
    private final Map<CommonUIWindow, Dialog> windows = new EnumMap<>(CommonUIWindow.class);
    private final Handler main = new Handler(Looper.getMainLooper());

    private UIManager() {
    }

    public static UIManager getInstance() {
        return INSTANCE;
    }

    public void show(CommonUIWindow window, Object callback) {
        main.post(() -> {
            Activity activity = Q1ContextWrapper.getTopActivity();
            // Nothing is shown without a live top activity, and a second show of a kind already in
            // the map is ignored rather than stacking dialogs.
            if (activity == null || activity.isFinishing() || windows.containsKey(window)) return;
            Dialog dialog = create(activity, window, callback);
            windows.put(window, dialog);
            // The two-argument remove drops the entry only while it still holds this dialog, so a
            // late dismiss of an old dialog cannot evict a newer one.
            dialog.setOnDismissListener(d -> windows.remove(window, dialog));
            dialog.show();
        });
    }

    public void release(CommonUIWindow window) {
        main.post(() -> {
            // Removing before dismissing leaves the dismiss listener's remove with nothing to do.
            Dialog dialog = windows.remove(window);
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
    }

    private Dialog create(Activity activity, CommonUIWindow window, Object callback) {
        switch (window) {
            // The default shares this branch, so every kind yields the update dialog; callback
            // must be an UpdateConfirmCallback, or the cast throws.
            case UpdateConfirmDialog:
            default:
                final UpdateConfirmCallback cb = (UpdateConfirmCallback) callback;
                return new AlertDialog.Builder(activity)
                        .setMessage(R.string.q1_update_content)
                        .setCancelable(false)
                        .setPositiveButton(R.string.q1_update_confirm, (d, w) -> cb.onConfirm())
                        .setNegativeButton(R.string.q1_update_refuse, (d, w) -> cb.onRefuse())
                        .create();
        }
    }
}
