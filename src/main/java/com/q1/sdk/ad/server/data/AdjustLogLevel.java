/*
 * Adjust log levels, ordered from most to least verbose, then SUPPRESS.
 */
package com.q1.sdk.ad.server.data;

public enum AdjustLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
