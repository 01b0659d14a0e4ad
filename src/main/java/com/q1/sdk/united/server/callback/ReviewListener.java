/*
 * Game-side callbacks that UnitedApi calls as its review flow starts and ends.
 */
package com.q1.sdk.united.server.callback;

/** The game's listener for the review flow. */
public interface ReviewListener {
    void onInitSuccess();

    void OnComplete();
}
