// Stand-in for the Facebook Android SDK core+login (not served here): only the members this project calls.
package com.facebook;

public enum LoggingBehavior {
    REQUESTS, APP_EVENTS, DEVELOPER_ERRORS
}
