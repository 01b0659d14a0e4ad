/*
 * A plain mutable holder. ReporterManager.reporterRequestInfo sends each of its six fields under
 * its own key.
 */
package com.q1.sdk.report.entity;

/** Timing of one HTTP request, reported as requestInfo. */
public class RequestModuleEntity {
    public String apiName;
    public long startTime;
    public long endTime;
    public long cost;
    public int statusCode;
    public String message;
}
