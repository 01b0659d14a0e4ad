// Stand-in for the Facebook Android SDK core+login (not served here): only the members this project calls.
package com.facebook;

public final class FacebookSdk {
    /**
     * A fixed id, where the SDK returns the application id the app has configured.
     */
    private static final String APPLICATION_ID = "standin-fb-app";

    private FacebookSdk() {
    }

    /** Debug logging of the real SDK; there is no Facebook traffic here to log. */
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static String getApplicationId() {
        return APPLICATION_ID;
    }
}
