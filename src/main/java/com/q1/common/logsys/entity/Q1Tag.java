package com.q1.common.logsys.entity;

/** Category of a log line or report (one per SDK area). */
public enum Q1Tag {
    Q1_SDK, Q1_DEVICE, Q1_INIT, Q1_LOGIN, Q1_PAY, Q1_REPORT, Q1_UTILS, Q1_OTHER, Q1_UNITED, Q1_NET, Q1_GAME
}
