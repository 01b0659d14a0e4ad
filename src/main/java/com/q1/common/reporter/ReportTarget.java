package com.q1.common.reporter;

/** Where an event goes: the back end's start/user intake or one of the two ThinkingData instances. */
public enum ReportTarget {
    BC_START, BC_USER, THINKING_SDK, THINKING_GAME
}
