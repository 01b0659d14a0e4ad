package com.q1.sdk.callback;

/** Marker for the game's SDK listener (setQ1SDKListener is a no-op). */
public interface Q1SDKListener {
}
