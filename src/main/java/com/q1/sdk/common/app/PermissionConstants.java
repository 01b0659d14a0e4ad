/*
 * Holds Android manifest permission names, grouped into arrays for permission requests; the class
 * cannot be instantiated.
 */
package com.q1.sdk.common.app;

import android.Manifest;

/** Permission groups the SDK asks for. */
public final class PermissionConstants {
    public static final String[] PERMISSIONS_ARR_SDCARD = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};
    /**
     * A single name rather than an array, so wrap it in a one-element array for
     * requestPermissions, or pass it straight to the varargs hasPermission.
     */
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private PermissionConstants() {
    }
}
