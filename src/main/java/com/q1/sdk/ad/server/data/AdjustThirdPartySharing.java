/*
 * Collects one third-party sharing decision with its granular options and partner settings, in
 * insertion order, for SDKOpenAdApi.trackThirdPartySharing.
 */
package com.q1.sdk.ad.server.data;

import java.util.ArrayList;
import java.util.List;

/** Third-party sharing choice: enabled flag plus (partner, key, value) options and settings. */
public class AdjustThirdPartySharing {
    /**
     * Boxed so it can stay null, leaving the enabled state unspecified rather than true or false.
     */
    public final Boolean enabled;
    /**
     * Each entry is a three-element array: partner, key, value.
     */
    public final List<String[]> granularOptions = new ArrayList<>();
    public final List<Object[]> partnerSharingSettings = new ArrayList<>();

    public AdjustThirdPartySharing(Boolean enabled) {
        this.enabled = enabled;
    }

    public void addGranularOption(String partner, String key, String value) {
        granularOptions.add(new String[]{partner, key, value});
    }

    public void addPartnerSharingSetting(String partner, String key, boolean value) {
        // The boolean is autoboxed into a Boolean inside the Object array.
        partnerSharingSettings.add(new Object[]{partner, key, value});
    }
}
