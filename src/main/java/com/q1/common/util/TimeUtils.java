package com.q1.common.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times corrected by the server-time offset, and a tap debounce. */
public final class TimeUtils {
    private static volatile long serverOffsetMillis;
    private static volatile boolean calibrated;
    private static long lastTap;
    private static final long TAP_INTERVAL_MS = 500;

    private TimeUtils() {
    }

    /** Records the server's time (millis) so that later times follow it. */
    public static void calibrate(long serverTimeMillis) {
        serverOffsetMillis = serverTimeMillis - System.currentTimeMillis();
        calibrated = true;
    }

    public static boolean isCalibrated() {
        return calibrated;
    }

    public static long currentServerMillis() {
        return System.currentTimeMillis() + serverOffsetMillis;
    }

    /** Server-corrected now as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String currentSerTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(currentServerMillis()));
    }

    /** Server-corrected now in seconds, as text (a signed request parameter). */
    public static String getNowTimeStamp() {
        return String.valueOf(currentServerMillis() / 1000);
    }

    /** True when the previous accepted tap is at least 500 ms ago. */
    public static synchronized boolean isLastApplicationInfo() {
        long now = SystemClock.elapsedRealtime();
        if (lastTap != 0 && now - lastTap < TAP_INTERVAL_MS) {
            return false;
        }
        lastTap = now;
        return true;
    }
}
