/*
 * Runs the Google UMP flow: request a consent update, show the form if required, then in done map
 * the stored TCF purpose string to consent-mode flags. The listener gets agree or refuse from
 * ad_storage, and a GoogleCmpListenter also gets the flags and, when ads may be requested, the
 * call to start the ads SDK. The last such listener is kept so the privacy options form reports to
 * it too.
 */
package com.q1.sdk.cmp.platform.eu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.q1.sdk.cmp.CmpPlatform;
import com.q1.sdk.cmp.server.callback.CMPListener;
import com.q1.sdk.cmp.server.callback.GoogleCmpListenter;
import com.q1.sdk.cmp.server.data.PrivacyPolicySetting;
import com.q1.sdk.cmp.server.data.PrivacyStatus;
import com.q1.sdk.cmp.server.data.UmpDma;

/**
 * EU consent through Google UMP. After the form (or when none is needed) the TCF answer is turned
 * into consent-mode signals (UmpDma) for the listener. TestUMP/TestDeviceHashedId settings force the
 * EEA for testing.
 */
public class EuCmpSDK extends CmpPlatform {
    private static final String TAG = "EuCmpSDK";
    /**
     * Stays null until a GoogleCmpListenter is passed; the options form then still runs done but
     * nothing is notified.
     */
    private GoogleCmpListenter lastListener;

    @Override
    public void showPrivacyPolicy(PrivacyPolicySetting setting, CMPListener listener) {
        final Activity activity = activity();
        // Stored before the activity check, so even a failing call replaces the listener the
        // options form uses.
        if (listener instanceof GoogleCmpListenter) lastListener = (GoogleCmpListenter) listener;
        if (activity == null) {
            if (listener != null) listener.onAgreePolicy(PrivacyStatus.PrivacyError);
            return;
        }
        // Requests always declare the user is not under the age of consent.
        ConsentRequestParameters.Builder b = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false);
        // An absent setting gives String.valueOf(null) = "null", which parses as false, so debug
        // geography stays off.
        if (Boolean.parseBoolean(String.valueOf(setting("TestUMP")))) {
            ConsentDebugSettings.Builder d = new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
            Object id = setting("TestDeviceHashedId");
            // A blank id is skipped, adding no test device.
            if (id != null && !String.valueOf(id).isEmpty()) d.addTestDeviceHashedId(String.valueOf(id));
            b.setConsentDebugSettings(d.build());
        }
        final ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        // Success chains into the form, which only appears if required; either failure ends in
        // done with its FormError.
        info.requestConsentInfoUpdate(activity, b.build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, e -> done(listener, e)),
                e -> done(listener, e));
    }

    private void done(CMPListener listener, FormError error) {
        // Any error gives PrivacyError and skips the consent-mode signals entirely.
        if (error != null) {
            Log.w(TAG, "consent error " + error.getErrorCode() + ": " + error.getMessage());
            if (listener != null) listener.onAgreePolicy(PrivacyStatus.PrivacyError);
            return;
        }
        UmpDma dma = readDma(context());
        // Agree or refuse depends only on ad_storage, that is, TCF purpose 1 or no GDPR.
        if (listener != null) listener.onAgreePolicy(dma.ad_storage == 1 ? PrivacyStatus.PrivacyAgree : PrivacyStatus.PrivacyRefuse);
        if (listener instanceof GoogleCmpListenter) {
            GoogleCmpListenter g = (GoogleCmpListenter) listener;
            // The ads SDK is started only when UMP reports ads may be requested; the flags are
            // sent either way.
            if (UserMessagingPlatform.getConsentInformation(context()).canRequestAds()) g.initializeMobileAdsSdk();
            g.sendDmaData(dma);
        }
    }

    /**
     * TCF purposes to consent mode: ad_storage P1, ad_user_data P1+P7, ad_personalization P3+P4,
     * analytics_storage P1+P8. Outside GDPR everything is granted.
     */
    public static UmpDma readDma(Context c) {
        // The default SharedPreferences file, where the TCF strings are kept.
        SharedPreferences p = c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String pc = p.getString("IABTCF_PurposeConsents", "");
        UmpDma d = new UmpDma();
        // Anything other than 1, including a missing key, counts as outside GDPR.
        d.eea = p.getInt("IABTCF_gdprApplies", 0) == 1 ? 1 : 0;
        // With gdprApplies 1 and consents "1100": ad_storage is 1, while ad_user_data (P7 beyond
        // the string), ad_personalization (P3 is 0) and analytics_storage (P8 missing) are all 0.
        d.ad_storage = d.eea == 0 || purpose(pc, 1) ? 1 : 0;
        d.ad_user_data = d.eea == 0 || purpose(pc, 1) && purpose(pc, 7) ? 1 : 0;
        d.ad_personalization = d.eea == 0 || purpose(pc, 3) && purpose(pc, 4) ? 1 : 0;
        d.analytics_storage = d.eea == 0 || purpose(pc, 1) && purpose(pc, 8) ? 1 : 0;
        return d;
    }

    private static boolean purpose(String consents, int n) {
        // Purpose n is character n-1; a string too short, including the empty default, counts as
        // no consent.
        return consents.length() >= n && consents.charAt(n - 1) == '1';
    }

    @Override
    public void reset() {
        // Clears UMP's stored consent so the next request starts over.
        UserMessagingPlatform.getConsentInformation(context()).reset();
    }

    @Override
    public boolean isPrivacySettingsButtonEnabled() {
        // True only when UMP reports the privacy options entry point as REQUIRED.
        return UserMessagingPlatform.getConsentInformation(context()).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    @Override
    public void showPrivacyOptionsForm() {
        Activity activity = activity();
        if (activity != null) {
            // The result goes to lastListener, so the flags are re-read and re-sent after the user
            // edits choices.
            UserMessagingPlatform.showPrivacyOptionsForm(activity, e -> done(lastListener, e));
        }
    }
}
