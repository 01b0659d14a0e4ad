/*
 * Keys of UIManager's window map; each allows at most one dialog at a time.
 */
package com.q1.sdk.window.ui.manager;

/** The SDK windows UIManager can show. */
public enum CommonUIWindow {
    UpdateConfirmDialog
}
