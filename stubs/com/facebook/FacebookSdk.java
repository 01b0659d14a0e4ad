// Stand-in for the Facebook Android SDK core+login (not served here): only the members this project calls.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static boolean debug;
    private static final Set<LoggingBehavior> BEHAVIORS = new HashSet<>();
    private static String applicationId = "standin-fb-app";

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        BEHAVIORS.add(behavior);
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return debug && BEHAVIORS.contains(behavior);
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
