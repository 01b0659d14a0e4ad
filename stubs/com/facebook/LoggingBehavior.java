// Stand-in for the Facebook Android SDK core+login (not served here): only the members this project calls.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
