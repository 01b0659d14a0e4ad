/*
 * Shows the SDK's own policy dialog on the current activity and answers the listener once, with
 * the user's choice or with PrivacyNoOpen or PrivacyError when no dialog can be shown. The same
 * switch drives isPrivacySettingsButtonEnabled, and the options form reopens the dialog with no
 * setting and no listener.
 */
package com.q1.sdk.cmp.platform.bc;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Window;

import com.q1.sdk.cmp.CmpPlatform;
import com.q1.sdk.cmp.server.callback.CMPListener;
import com.q1.sdk.cmp.server.data.PrivacyPolicySetting;
import com.q1.sdk.cmp.server.data.PrivacyStatus;
import com.q1.sdk.window.R;

/**
 * The SDK's own privacy-policy dialog. The manifest setting Q1_PRIVACY_POLICY (default on) switches
 * it; when off the answer is PrivacyNoOpen. Refusing with setting.isExit closes the game's activity.
 */
public class BcCmpSDK extends CmpPlatform {
    private static final String TAG = "BcCmpSDK";

    /**
     * Absent means on; otherwise only "true" in any letter case keeps it on, so "false" and values
     * like "yes" or "1" switch it off.
     */
    private boolean policyOpen() {
        Object v = setting("Q1_PRIVACY_POLICY");
        return v == null || Boolean.parseBoolean(String.valueOf(v));
    }

    @Override
    public void showPrivacyPolicy(final PrivacyPolicySetting setting, final CMPListener listener) {
        if (!policyOpen()) {
            answer(listener, PrivacyStatus.PrivacyNoOpen);
            return;
        }
        final Activity activity = activity();
        // A finishing activity cannot host the dialog, so it is reported as an error instead.
        if (activity == null || activity.isFinishing()) {
            answer(listener, PrivacyStatus.PrivacyError);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy_policy);
        // Not cancelable, so the back key cannot close the dialog without an answer.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dialog.dismiss();
            answer(listener, PrivacyStatus.PrivacyAgree);
        });
        dialog.findViewById(R.id.btn_refuse).setOnClickListener(v -> {
            dialog.dismiss();
            answer(listener, PrivacyStatus.PrivacyRefuse);
            // The activity is finished only after the answer is delivered, and only when a setting
            // asks for it.
            if (setting != null && setting.isExit) activity.finish();
        });
        dialog.show();
    }

    /**
     * Every answer is logged, even when the listener is null.
     */
    private static void answer(CMPListener listener, PrivacyStatus status) {
        Log.d(TAG, "privacy answer " + status);
        if (listener != null) listener.onAgreePolicy(status);
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isPrivacySettingsButtonEnabled() {
        return policyOpen();
    }

    @Override
    public void showPrivacyOptionsForm() {
        // With null setting and listener, refusing never closes the activity and the answer is
        // only logged.
        showPrivacyPolicy(null, null);
    }
}
