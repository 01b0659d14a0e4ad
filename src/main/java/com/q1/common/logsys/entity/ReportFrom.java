package com.q1.common.logsys.entity;

/** Who raised a report: the SDK itself or the game through ReportApi. */
public enum ReportFrom {
    FROM_SDK, FROM_GAME
}
