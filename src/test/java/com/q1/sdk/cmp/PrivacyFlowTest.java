/*
 * Tests the privacy-policy dialog and the consent form that Q1SDKWrapper opens on a set-up
 * Q1UnityActivity. Every callback is recorded into got as text, so the sequence of answers can be
 * compared as one list. setting() rewrites the app's manifest meta-data through the package
 * manager shadow, which is how tests switch the policy off or force the consent form. Dialog work
 * posted to the main looper runs only when idle() is called.
 */
package com.q1.sdk.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.q1.ext.Q1UnityActivity;
import com.q1.sdk.callback.IQ1CMPCallback;
import com.q1.sdk.callback.IQ1PrivacyCallback;
import com.q1.sdk.window.R;
import com.q1.support.Q1SDKWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Privacy jobs: the BC policy dialog and the EU consent, from the game's call to its callback. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {
    Activity activity;
    final List<String> got = new ArrayList<>();
    final IQ1PrivacyCallback privacy = new IQ1PrivacyCallback() {
        public void onSuccess(String code) { got.add("ok " + code); }
        public void onError(String code) { got.add("error " + code); }
    };
    final IQ1CMPCallback cmp = new IQ1CMPCallback() {
        public void onSuccess(String msg) { got.add(msg); }
        public void onError(String msg) { got.add("error " + msg); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Q1UnityActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void setting(String key, Object value) {
        // Writes into Robolectric's mutable package info, so code that later reads the application
        // meta-data sees the new value. String.valueOf stores true as "true".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, String.valueOf(value));
    }

    Dialog openPolicy() {
        Q1SDKWrapper.OpenPrivacyPolicy(privacy);
        // The latest dialog is the one this call just opened, and it has to be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Rule: agree "0", refuse "1", switched off "2", a failure "-1". */
    @Test
    public void bcPolicyAnswers() {
        Dialog d = openPolicy();
        d.findViewById(R.id.btn_agree).performClick();
        assertEquals("[ok 0]", got.toString());
        d = openPolicy();
        d.findViewById(R.id.btn_refuse).performClick();
        assertEquals("[ok 0, ok 1]", got.toString());
        // Refusing closes the dialog but leaves the game activity running.
        assertTrue(!d.isShowing() && !activity.isFinishing());

        setting("Q1_PRIVACY_POLICY", false);
        // Clearing the dialog record lets the null check prove that no dialog opens while the
        // policy is switched off.
        ShadowDialog.reset();
        Q1SDKWrapper.OpenPrivacyPolicy(privacy);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[ok 0, ok 1, ok 2]", got.toString());

        setting("Q1_PRIVACY_POLICY", true);
        activity.finish();
        // Once the activity is finishing, the dialog is not shown and the callback reports an
        // error.
        Q1SDKWrapper.OpenPrivacyPolicy(privacy);
        assertEquals("[ok 0, ok 1, ok 2, error -1]", got.toString());
    }

    @Test
    public void openCmpOutsideEea() {
        Q1SDKWrapper.OpenCMP(cmp);
        idle();
        // Without the test flag, the user is treated as outside the EEA and answered with every
        // purpose granted.
        assertEquals("[{\"eea\":0,\"ad_storage\":1,\"analytics_storage\":1,\"ad_user_data\":1,\"ad_personalization\":1}]", got.toString());
    }

    @Test
    public void openCmpInEeaRefused() {
        setting("TestUMP", true);
        Q1SDKWrapper.OpenCMP(cmp);
        idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button refuses consent, giving eea 1 with every purpose 0.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[{\"eea\":1,\"ad_storage\":0,\"analytics_storage\":0,\"ad_user_data\":0,\"ad_personalization\":0}]", got.toString());
        // After an EEA answer the privacy-options entry is enabled; accepting in that form sends a
        // second callback with everything granted.
        assertTrue(com.q1.sdk.open.SDKOpenCmpApi.isEuPrivacySettingsButtonEnabled());
        com.q1.sdk.open.SDKOpenCmpApi.showEuPrivacyOptionsForm();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("{\"eea\":1,\"ad_storage\":1,\"analytics_storage\":1,\"ad_user_data\":1,\"ad_personalization\":1}", got.get(1));
    }
}
