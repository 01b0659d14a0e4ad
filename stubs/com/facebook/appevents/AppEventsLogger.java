// Stand-in for Facebook App Events (com.facebook.android:facebook-core 17.0.2, not served here): only the members this project calls.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        // Only prints; the SDK records an app activation event.
        System.out.println("[facebook] activateApp " + application.getPackageName());
    }
}
