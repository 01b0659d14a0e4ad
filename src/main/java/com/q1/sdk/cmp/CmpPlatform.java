/*
 * Base for consent platforms: the four abstract methods make up the CMP operations SDKOpenCmpApi
 * calls, and setting gives subclasses manifest meta-data lookups for their switches.
 */
package com.q1.sdk.cmp;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.sdk.ad.ModulePlatform;
import com.q1.sdk.cmp.server.callback.CMPListener;
import com.q1.sdk.cmp.server.data.PrivacyPolicySetting;

/** A privacy/consent platform. */
public abstract class CmpPlatform extends ModulePlatform {
    public abstract void showPrivacyPolicy(PrivacyPolicySetting setting, CMPListener listener);

    public abstract void reset();

    public abstract boolean isPrivacySettingsButtonEnabled();

    public abstract void showPrivacyOptionsForm();

    /** A manifest meta-data setting, or null. */
    protected Object setting(String key) {
        // Meta-data is read again on every call; nothing is cached.
        try {
            // metaData is null when the manifest declares no meta-data at all.
            Bundle b = context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Values come back typed as stored in the Bundle, such as Boolean or String, so
            // callers pass them through String.valueOf.
            return b == null ? null : b.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated the same as an absent setting.
            return null;
        }
    }
}
