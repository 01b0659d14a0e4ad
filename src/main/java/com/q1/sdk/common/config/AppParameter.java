/*
 * Static holder for values the SDK reads from anywhere: the device manager, the chosen region, the
 * app version code, the SDK module version and the device UUID.
 */
package com.q1.sdk.common.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.business.BuildConfig;
import com.q1.sdk.common.utils.deivice.DeviceManager;
import com.q1.sdk.common.utils.deivice.DeviceManagerImpl;

import java.util.UUID;

/** Process-wide runtime parameters. */
public final class AppParameter {
    private static final DeviceManager DEVICE = new DeviceManagerImpl();
    /**
     * volatile, so a region set on one thread is seen by the others; it stays 4 until
     * setEnvironment is called.
     */
    private static volatile int environment = 4;

    private AppParameter() {
    }

    public static DeviceManager device() {
        return DEVICE;
    }

    /** The region chosen by Q1SDKWrapper.setRegion; +100 is the report area_id. */
    public static void setEnvironment(int env) {
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }

    /**
     * The versionCode from the package manager; 0 when there is no context or the package lookup
     * fails.
     */
    public static int getAppVerCode() {
        Context c = Q1ContextWrapper.getContext();
        if (c == null) {
            return 0;
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device UUID; made and stored on first use when the device has none yet. */
    public static synchronized String uuid() {
        Context c = Q1ContextWrapper.getContext();
        if (c == null) {
            return "";
        }
        UUID id = DEVICE.getDeviceUuid();
        // With no id yet, a random UUID is written with commit, which writes synchronously, and
        // the device manager is asked again; the method is synchronized so two first calls cannot
        // each write their own id.
        if (id == null) {
            c.getSharedPreferences("q1device_id.xml", Context.MODE_PRIVATE).edit()
                    .putString("device_id", UUID.randomUUID().toString()).commit();
            id = DEVICE.getDeviceUuid();
        }
        // Returns an empty string when the device manager still has no id.
        return id == null ? "" : id.toString();
    }

    public static String getVersion() {
        return BuildConfig.moduleVersion;
    }

    public static boolean kb_16() {
        return DEVICE.kb_16();
    }

    /** The advertising id when a provider set one (no ads-identifier service in this build), else "". */
    public static String getGoogleId() {
        return "";
    }
}
