/*
 * Gives time stamps and formatted times, all taken from System.currentTimeMillis through
 * currentServerMillis, plus a process-wide debounce for taps.
 */
package com.q1.common.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Current times (the device's: nothing calibrates them against the server in this build), and a tap debounce. */
public final class TimeUtils {
    private static long lastTap;
    private static final long TAP_INTERVAL_MS = 500;

    private TimeUtils() {
    }

    public static boolean isCalibrated() {
        return false;
    }

    public static long currentServerMillis() {
        return System.currentTimeMillis();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String currentSerTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(currentServerMillis()));
    }

    /** Now in seconds, as text (a signed request parameter). */
    public static String getNowTimeStamp() {
        return String.valueOf(currentServerMillis() / 1000);
    }

    /** True when the previous accepted tap is at least 500 ms ago. */
    public static synchronized boolean isTapAllowed() {
        // elapsedRealtime is monotonic, so changing the wall clock can neither block taps nor let
        // them through.
        long now = SystemClock.elapsedRealtime();
        // A lastTap of 0 means no tap has been accepted yet. Example: a tap is accepted at 1000; a
        // tap at 1300 gives 300 < 500 and is refused without moving lastTap; a tap at 1600 gives
        // 600 and passes.
        if (lastTap != 0 && now - lastTap < TAP_INTERVAL_MS) {
            return false;
        }
        lastTap = now;
        return true;
    }
}
