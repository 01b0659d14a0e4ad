// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform, not served here): only the members this project calls.
// No Google service here. The region is "EEA" only under the debug geography EEA, else outside the EEA.
// In the EEA the consent form is a plain dialog (Consent / Do not consent); the answer is written to
// the default SharedPreferences as IABTCF_gdprApplies and IABTCF_PurposeConsents (10 purposes), as UMP does.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new Info(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        Info i = (Info) getConsentInformation(activity);
        if (i.status == ConsentInformation.ConsentStatus.REQUIRED) showForm(activity, i, l);
        else l.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        Info i = (Info) getConsentInformation(activity);
        if (!i.eea) l.onConsentFormDismissed(new FormError(3, "Privacy options form is not required."));
        else showForm(activity, i, l);
    }

    private static void showForm(Activity activity, Info i, ConsentForm.OnConsentFormDismissedListener l) {
        System.out.println("[ump] consent form shown");
        new AlertDialog.Builder(activity).setTitle("Consent").setMessage("This app asks for your consent to use your data.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> i.answer(true, l))
                .setNegativeButton("Do not consent", (d, w) -> i.answer(false, l))
                .show();
    }

    static class Info implements ConsentInformation {
        private final SharedPreferences prefs;
        int status;
        boolean eea;

        Info(Context c) {
            prefs = c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            status = prefs.getInt("ump_status", ConsentStatus.UNKNOWN);
            eea = prefs.getBoolean("ump_eea", false);
        }

        private void save() {
            prefs.edit().putInt("ump_status", status).putBoolean("ump_eea", eea).apply();
        }

        void answer(boolean consent, ConsentForm.OnConsentFormDismissedListener l) {
            // Only these two keys are written, and every purpose gets the same answer; UMP also
            // stores the TC string and per-vendor keys.
            prefs.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", consent ? "1111111111" : "0000000000").apply();
            status = ConsentStatus.OBTAINED;
            save();
            System.out.println("[ump] consent " + (consent ? "given" : "refused"));
            l.onConsentFormDismissed(null);
        }

        @Override public boolean canRequestAds() {
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return status == ConsentStatus.UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN
                    : eea ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters p,
                                             OnConsentInfoUpdateSuccessListener ok, OnConsentInfoUpdateFailureListener fail) {
            // The region comes only from the debug settings and the failure listener is never
            // called, whereas UMP asks its server.
            eea = p.debugSettings != null && p.debugSettings.geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            if (!eea) {
                status = ConsentStatus.NOT_REQUIRED;
                prefs.edit().putInt("IABTCF_gdprApplies", 0).apply();
            } else if (status != ConsentStatus.OBTAINED) {
                status = ConsentStatus.REQUIRED;
            }
            save();
            new Handler(Looper.getMainLooper()).post(ok::onConsentInfoUpdateSuccess);
        }

        @Override
        public void reset() {
            // Only the stored values go; this object's status and eea keep their values until
            // getConsentInformation is called again, unlike UMP, where the instance then reports
            // unknown.
            prefs.edit().remove("ump_status").remove("ump_eea").remove("IABTCF_gdprApplies").remove("IABTCF_PurposeConsents").apply();
        }
    }
}
