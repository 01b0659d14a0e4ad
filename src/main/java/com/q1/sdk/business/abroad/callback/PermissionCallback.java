/*
 * Reports permission results in three groups: granted, denied, permanently denied.
 */
package com.q1.sdk.business.abroad.callback;

import java.util.List;

/** The game-side permission result. */
public interface PermissionCallback {
    void onPermissionsGranted(List<String> permissions);

    void onPermissionsDenied(List<String> permissions);

    void onPermissionsPermanentlyDenied(List<String> permissions);
}
