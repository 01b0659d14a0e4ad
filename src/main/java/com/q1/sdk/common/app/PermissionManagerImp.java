/*
 * Asks Android for runtime permissions on the game activity and reports each answer through a
 * PermissionCallback. requestPermissions gives every request a fresh request code and files the
 * callback and the asked permissions under that code. onRequestPermissionsResult, which must
 * receive the activity's result, takes them out again and sorts the answers. A rationale dialog
 * may come before the system prompt, and its deny button feeds a synthetic all-denied result into
 * the same path. The two SparseArrays are the shared state and are touched only under the instance
 * lock.
 */
package com.q1.sdk.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests permissions on the game activity and sorts the results into granted, denied and
 * permanently denied (denied while the system no longer shows a rationale).
 */
public class PermissionManagerImp {
    private static final String TAG = "PermissionManagerImp";
    /**
     * Request codes count up from here, one per request: the first gets 0x5100 and the next
     * 0x5101.
     */
    static final int REQUEST_CODE_BASE = 0x5100;

    public interface PermissionCallback {
        void onPermissionsGranted(List<String> permissions);

        void onPermissionsDenied(List<String> permissions);

        void onPermissionsPermanentlyDenied(List<String> permissions);
    }

    /**
     * Callback and asked permissions of each request still waiting for its result, keyed by
     * request code; both entries are added and removed together.
     */
    private final android.util.SparseArray<PermissionCallback> pending = new android.util.SparseArray<>();
    private final android.util.SparseArray<String[]> asked = new android.util.SparseArray<>();
    private int nextCode = REQUEST_CODE_BASE;

    /**
     * Prefers the main activity and falls back to the application context, so checks still work
     * before an activity exists.
     */
    private static Context context() {
        Activity a = Q1ContextWrapper.getMainActivity();
        return a != null ? a : Q1ContextWrapper.getContext();
    }

    /**
     * True only when every listed permission is granted to this process; false with no context or
     * null input, and true for an empty list.
     */
    public boolean hasPermission(String... perms) {
        Context c = context();
        if (c == null || perms == null) {
            return false;
        }
        for (String p : perms) {
            if (c.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** permissionType names the permission in the rationale dialog (may be null: no dialog). */
    public void requestPermissions(String permissionType, String[] perms, PermissionCallback callback) {
        // The missing permissions decide whether to prompt and whether a rationale is due, but the
        // system request below still names all of perms.
        List<String> missing = new ArrayList<>();
        for (String p : perms) {
            if (!hasPermission(p)) {
                missing.add(p);
            }
        }
        Activity activity = Q1ContextWrapper.getMainActivity();
        // Before Android 6.0 permissions are granted at install, so nothing is asked and the
        // callback gets a copy of the whole list at once.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted(new ArrayList<>(Arrays.asList(perms)));
            return;
        }
        // Without an activity there is nothing to show the prompt on, so only the missing
        // permissions are reported as denied.
        if (activity == null) {
            Log.w(TAG, "no activity to ask on");
            callback.onPermissionsDenied(missing);
            return;
        }
        final int code;
        // Taking the code and filing the callback happen under one lock, so two concurrent
        // requests never share a code.
        synchronized (this) {
            code = nextCode++;
            pending.put(code, callback);
            asked.put(code, perms);
        }
        boolean rationale = false;
        for (String p : missing) {
            rationale |= activity.shouldShowRequestPermissionRationale(p);
        }
        if (rationale && !TextUtils.isEmpty(permissionType)) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.permissions_request_message, permissionType))
                    .setCancelable(false)
                    .setPositiveButton(R.string.q1_permission_allow, (d, w) -> activity.requestPermissions(perms, code))
                    .setNegativeButton(R.string.q1_permission_deny, (d, w) -> {
                        // Deny answers without a system prompt: every permission is marked denied
                        // and sent through onRequestPermissionsResult, which removes the pending
                        // entry and sorts each one, so a permission that no longer shows a
                        // rationale comes back as permanently denied.
                        int[] denied = new int[perms.length];
                        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                        onRequestPermissionsResult(code, perms, denied);
                    })
                    .show();
        } else {
            activity.requestPermissions(perms, code);
        }
    }

    /**
     * Looks up and removes the request under the lock, so each code is answered once and unknown
     * codes, such as the game's own requests, are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback cb;
        String[] requested;
        synchronized (this) {
            cb = pending.get(requestCode);
            requested = asked.get(requestCode);
            pending.remove(requestCode);
            asked.remove(requestCode);
        }
        if (cb == null || permissions == null || grantResults == null) {
            return;
        }
        if (permissions.length == 0) {
            // An interrupted request (e.g. one made while another was open) comes back empty: nothing was granted.
            cb.onPermissionsDenied(new ArrayList<>(Arrays.asList(requested)));
            return;
        }
        Activity activity = Q1ContextWrapper.getMainActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> permanent = new ArrayList<>();
        // A grant counts as granted; a refusal for which the system no longer offers a rationale
        // counts as permanent, and other refusals count as denied. With no activity every refusal
        // counts as denied. The loop stops at the shorter array.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            String p = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else if (activity != null && !activity.shouldShowRequestPermissionRationale(p)) {
                permanent.add(p);
            } else {
                denied.add(p);
            }
        }
        // Up to three callbacks follow in this order, with empty lists skipped: CAMERA granted and
        // READ_EXTERNAL_STORAGE refused with no rationale gives onPermissionsGranted([CAMERA]) and
        // then onPermissionsPermanentlyDenied([READ_EXTERNAL_STORAGE]).
        if (!granted.isEmpty()) {
            cb.onPermissionsGranted(granted);
        }
        if (!denied.isEmpty()) {
            cb.onPermissionsDenied(denied);
        }
        if (!permanent.isEmpty()) {
            cb.onPermissionsPermanentlyDenied(permanent);
        }
    }
}
