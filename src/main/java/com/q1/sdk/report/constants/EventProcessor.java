/*
 * Defines optional per-event hooks. A subclass overrides either method to read or add to the
 * event's mutable BaseReportData.
 */
package com.q1.sdk.report.constants;

import com.q1.sdk.report.data.BaseReportData;

/**
 * Hooks of one event: the report path runs beforeReportProcess, sends the event, then runs
 * afterReportProcess, both with the same data. Both do nothing unless overridden.
 */
public abstract class EventProcessor {
    public void beforeReportProcess(EventEnums event, BaseReportData data) {
    }

    public void afterReportProcess(EventEnums event, BaseReportData data) {
    }
}
