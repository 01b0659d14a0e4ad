/*
 * Static entry points for consent and privacy: a policy request goes to each listed CMP platform
 * in turn, reset reaches every registered platform, and the button and form calls target BC or Eu
 * directly.
 */
package com.q1.sdk.business.open;

import com.q1.sdk.cmp.CmpPlatform;
import com.q1.sdk.cmp.CmpPlatformManager;
import com.q1.sdk.cmp.server.callback.CMPListener;
import com.q1.sdk.cmp.server.data.PrivacyPolicySetting;
import com.q1.sdk.cmp.server.data.PrivacyStatus;
import com.q1.sdk.common.constants.PlatformConstants;

/** The CMP module: BC is the SDK's privacy-policy dialog, Eu the Google UMP consent. */
public class SDKOpenCmpApi {
    public static void showPrivacyPolicy(PrivacyPolicySetting setting, CMPListener listener) {
        // A missing or empty platform list gives exactly one PrivacyError answer.
        if (setting == null || setting.platformConstants == null || setting.platformConstants.length == 0) {
            if (listener != null) listener.onAgreePolicy(PrivacyStatus.PrivacyError);
            return;
        }
        // Platforms are handled in array order, and the listener may get one answer per entry; for
        // {BC, Eu} with Eu absent it gets BC's answer and PrivacyNoOpen.
        for (PlatformConstants p : setting.platformConstants) {
            CmpPlatform cmp = CmpPlatformManager.getInstance().getPlatform(p);
            if (cmp != null) {
                cmp.showPrivacyPolicy(setting, listener);
            } else if (listener != null) {
                listener.onAgreePolicy(PrivacyStatus.PrivacyNoOpen);
            }
        }
    }

    public static void reset() {
        // Reaches only platforms registered in this build.
        for (CmpPlatform p : CmpPlatformManager.getInstance().getAllPlatforms()) p.reset();
    }

    public static boolean isPrivacySettingsButtonEnabled() {
        CmpPlatform p = CmpPlatformManager.getInstance().getPlatform(PlatformConstants.BC);
        // False both when BC is absent and when its setting turns the button off.
        return p != null && p.isPrivacySettingsButtonEnabled();
    }

    public static void showPrivacyOptionsForm() {
        CmpPlatform p = CmpPlatformManager.getInstance().getPlatform(PlatformConstants.BC);
        if (p != null) p.showPrivacyOptionsForm();
    }

    public static boolean isEuPrivacySettingsButtonEnabled() {
        CmpPlatform p = CmpPlatformManager.getInstance().getPlatform(PlatformConstants.Eu);
        // False when Eu is absent, as well as when UMP does not require options.
        return p != null && p.isPrivacySettingsButtonEnabled();
    }

    public static void showEuPrivacyOptionsForm() {
        CmpPlatform p = CmpPlatformManager.getInstance().getPlatform(PlatformConstants.Eu);
        if (p != null) p.showPrivacyOptionsForm();
    }
}
