package com.q1.common.thread.wheel;

public enum ThreadPoolType {
    /** The UI thread. */
    MAIN,
    /** Background work (network, disk). */
    IO
}
