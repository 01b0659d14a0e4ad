/*
 * A process-wide facade over a single PermissionManagerImp, so requests and the results handed
 * back share one table of pending request codes.
 */
package com.q1.sdk.common.app;

/** Permission checks and requests on the game activity; results come through SDKApi.onRequestPermissionsResult. */
public class PermissionsManager {
    private final PermissionManagerImp imp = new PermissionManagerImp();

    private PermissionsManager() {
    }

    /**
     * The holder class is initialized on the first call, which the JVM does once and
     * thread-safely.
     */
    public static PermissionsManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final PermissionsManager INSTANCE = new PermissionsManager();
    }

    public boolean hasPermission(String... perms) {
        return imp.hasPermission(perms);
    }

    /**
     * Passes no permissionType, so this form never shows the rationale dialog.
     */
    public void requestPermissions(String[] perms, PermissionManagerImp.PermissionCallback callback) {
        imp.requestPermissions(null, perms, callback);
    }

    public void requestPermissions(String permissionType, String[] perms, PermissionManagerImp.PermissionCallback callback) {
        imp.requestPermissions(permissionType, perms, callback);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imp.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
