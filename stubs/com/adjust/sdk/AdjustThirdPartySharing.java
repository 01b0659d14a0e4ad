// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each option as a partner.key=value string in call order; for example, partner "fb", key
 * "x" and value true give fb.x=true.
 */
public class AdjustThirdPartySharing {
    final Boolean enabled;
    final List<String> granularOptions = new ArrayList<>();
    final List<String> partnerSharingSettings = new ArrayList<>();

    public AdjustThirdPartySharing(Boolean enabled) { this.enabled = enabled; }

    public void addGranularOption(String partner, String key, String value) {
        granularOptions.add(partner + "." + key + "=" + value);
    }

    public void addPartnerSharingSetting(String partner, String key, boolean value) {
        partnerSharingSettings.add(partner + "." + key + "=" + value);
    }

    @Override
    public String toString() {
        return "{enabled=" + enabled + ", granular=" + granularOptions + ", partnerSharing=" + partnerSharingSettings + "}";
    }
}
