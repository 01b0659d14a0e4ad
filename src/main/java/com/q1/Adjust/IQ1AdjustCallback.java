package com.q1.Adjust;

/** The game's Adjust listener (Unity implements it through AndroidJavaProxy). */
public interface IQ1AdjustCallback {
    void onAttributionChanged(String json);

    void onIsEnabledRead(boolean enabled);

    void onSdkVersionRead(String version);
}
