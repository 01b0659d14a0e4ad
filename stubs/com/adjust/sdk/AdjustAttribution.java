// Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android 5.4.1, not served here): only the members this project calls.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken, trackerName, network, adid;
}
