/*
 * Told which button the player pressed in UIManager's update dialog, which cannot be dismissed any
 * other way.
 */
package com.q1.sdk.window.interf;

/** Choice made in the "restart to finish the update" dialog. */
public interface UpdateConfirmCallback {
    void onConfirm();

    void onRefuse();
}
