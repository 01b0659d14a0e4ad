/*
 * Reads the report check id stored in SharedPreferences under KEY_CHECK_ID. This class only reads
 * that key.
 */
package com.q1.sdk.report.utils;

import com.q1.common.util.SpUtils;

/** Report values kept in SharedPreferences. */
public final class ReportSpUtils {
    public static final String KEY_CHECK_ID = "q1_report_check_id";

    private ReportSpUtils() {
    }

    /** The saved check id, "" when none. */
    public static String checkID() {
        return SpUtils.getString(KEY_CHECK_ID, "");
    }
}
