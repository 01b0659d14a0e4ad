/*
 * Exposes report-wide state. isCalibrateTime forwards to TimeUtils.isCalibrated, so its result is
 * whatever that utility reports.
 */
package com.q1.sdk.report.data;

import com.q1.common.util.TimeUtils;

/** Report-wide state. */
public final class ReportData {
    private ReportData() {
    }

    /** Whether the device time has been calibrated against the server's (never in this build: TimeUtils). */
    public static boolean isCalibrateTime() {
        return TimeUtils.isCalibrated();
    }
}
