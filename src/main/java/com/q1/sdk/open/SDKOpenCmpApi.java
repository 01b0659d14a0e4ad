/*
 * Exposes consent and privacy-form calls as static methods that pass their arguments and results
 * unchanged to same-named static methods of the business.open class with this simple name. No
 * state is held here, so call-order rules come from that class.
 */
package com.q1.sdk.open;

import com.q1.sdk.cmp.server.callback.CMPListener;
import com.q1.sdk.cmp.server.data.PrivacyPolicySetting;

public class SDKOpenCmpApi {

    public static void showPrivacyPolicy(final PrivacyPolicySetting setting, CMPListener listener) {
        com.q1.sdk.business.open.SDKOpenCmpApi.showPrivacyPolicy(setting,  listener);
    }

    public static void reset() {
        com.q1.sdk.business.open.SDKOpenCmpApi.reset();
    }

    public static boolean isPrivacySettingsButtonEnabled() {
        return com.q1.sdk.business.open.SDKOpenCmpApi.isPrivacySettingsButtonEnabled();
    }

    public static void showPrivacyOptionsForm() {
        com.q1.sdk.business.open.SDKOpenCmpApi.showPrivacyOptionsForm();
    }

    /**
     * The Eu-prefixed pair calls separate delegate methods from the unprefixed pair.
     */
    public static boolean isEuPrivacySettingsButtonEnabled() {
        return com.q1.sdk.business.open.SDKOpenCmpApi.isEuPrivacySettingsButtonEnabled();
    }

    public static void showEuPrivacyOptionsForm() {
        com.q1.sdk.business.open.SDKOpenCmpApi.showEuPrivacyOptionsForm();
    }
}
