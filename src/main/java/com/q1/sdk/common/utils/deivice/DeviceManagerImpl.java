/*
 * Produces a stable device UUID and an IMEI, each cached in a field, in a private
 * SharedPreferences file and in a dot-prefixed file at the external storage root named after the
 * package. Lookups go from the field to the preferences to the external file. A value that is
 * found or newly made is written back to both stores, so either store can restore the other after
 * it is cleared. The UUID falls back to a name-based UUID of the Android ID or to a random one,
 * and the IMEI falls back to the telephony service. The emulator and page-size checks read system
 * properties and sysconf.
 */
package com.q1.sdk.common.utils.deivice;

import android.Manifest.permission;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.system.Os;
import android.system.OsConstants;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 设备管理类
 */
public class DeviceManagerImpl implements DeviceManager {

    private static final String DEVICE_PREFS_FILE = "q1device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String PREFS_IMEI = "imei";

    /**
     * Once set, later getDeviceUuid calls return it without touching storage.
     */
    private UUID mUUID;
    /**
     * An empty value does not count as cached, so each call retries the stores and telephony until
     * an IMEI is found.
     */
    private String imei;

    @Override
    public UUID getDeviceUuid() {

        if (mUUID != null) {
            return mUUID;
        }

        String deviceId = null;
        Context context = Q1ContextWrapper.getContext();
        SharedPreferences deviceSharedPreferences = context.getSharedPreferences(DEVICE_PREFS_FILE, Context.MODE_PRIVATE);

        deviceId = deviceSharedPreferences.getString(PREFS_DEVICE_ID, "");

        if (TextUtils.isEmpty(deviceId)) {
            // Without read permission this returns "", and when the file is missing it returns
            // null; both lead to the new-id branch.
            deviceId = recoverFromSD(getUUidFileName());
        }

        // A recovered id is written back to both stores. Text not in UUID form, such as a truncated
        // file, is replaced by a new id below.
        if (!TextUtils.isEmpty(deviceId) && deviceId.matches("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}")) {
            mUUID = UUID.fromString(deviceId);
            deviceSharedPreferences.edit().putString(PREFS_DEVICE_ID, deviceId).apply();
            saveToSD(deviceId,getUUidFileName());
        } else {

            try {
                // The System table is tried first and the Secure table second; exceptions are
                // swallowed, so a failure in either just falls through.
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }

            try {
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(deviceId)) {
                // A name-based UUID of the ID bytes, so the same Android ID gives the same UUID
                // again even after both stores are wiped.
                mUUID = UUID.nameUUIDFromBytes(deviceId.getBytes());
            } else {
                // Reached only when no Android ID is readable; this id cannot be rebuilt once both
                // stores are lost.
                mUUID = UUID.randomUUID();
            }
            deviceSharedPreferences.edit().putString(PREFS_DEVICE_ID, mUUID.toString()).apply();
            saveToSD(mUUID.toString(),getUUidFileName());
        }

        return mUUID;
    }

    @Override
    public String getImei() {

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        Context context = Q1ContextWrapper.getContext();
        SharedPreferences deviceSharedPreferences = context.getSharedPreferences(DEVICE_PREFS_FILE, Context.MODE_PRIVATE);
        imei = deviceSharedPreferences.getString(PREFS_IMEI, "");

        // A found IMEI is written back to both stores and returned. The telephony lookup runs only
        // when neither store has one.
        if (TextUtils.isEmpty(imei)) {
            imei = recoverFromSD(getImeiFileName());
        }

        if (!TextUtils.isEmpty(imei)) {
            deviceSharedPreferences.edit().putString(PREFS_IMEI, imei).apply();
            saveToSD(imei, getImeiFileName());
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission this throws SecurityException, which results in ""
            // and nothing being stored.
            imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceSharedPreferences.edit().putString(PREFS_IMEI, imei).apply();
                saveToSD(imei, getImeiFileName());
            }
        } catch (SecurityException sec) {
            imei = "";
        }
        return imei;
    }

    /**
     * Builds a name like ".<package>.q1devid"; the leading dot marks the file as hidden.
     */
    private String getUUidFileName() {
        Application application = (Application) Q1ContextWrapper.getContext();
        if (application == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(".");
        stringBuilder.append(application.getPackageName());
        stringBuilder.append(".q1devid");
        return stringBuilder.toString();
    }

    private String getImeiFileName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(".");
        stringBuilder.append(Q1ContextWrapper.getContext().getPackageName());
        stringBuilder.append(".q1imei");
        return stringBuilder.toString();
    }

    @Override
    public boolean isEmulator() {
        // True when the kernel qemu property is "1" or the primary ABI contains "x86".
        return this.mayOnEmulatorViaQEMU() || this.isEmulatorFromAbi();
    }

    @Override
    public boolean kb_16() {
        boolean flag = false;
        try {
            // True only when the runtime page size is exactly 16384 bytes; any failure reports
            // false.
            if (Os.sysconf(OsConstants._SC_PAGESIZE) == PAGE_SIZE_16KB) {
                flag = true;
            }
        } catch (Exception unused) {
        }
        return flag;
    }

    private static boolean mayOnEmulatorViaQEMU() {
        return "1".equals(getProp("ro.kernel.qemu"));
    }

    private static boolean isEmulatorFromAbi() {
        String abi = getProp("ro.product.cpu.abi");
        // getProp returns null when the reflective lookup fails, and this case counts as not an
        // emulator.
        if (abi == null) {
            return false;
        }
        return !TextUtils.isEmpty(abi) && abi.contains("x86");
    }

    private static String getProp(String property) {
        try {
            // SystemProperties is not in the public SDK, so its static get(String) is reached by
            // reflection; invoke ignores the receiver for a static method.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Class<?>[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = systemProperties.getMethod("get", paramTypes);
            return (String) get.invoke(systemProperties, new Object[]{property});
        } catch (Exception e) {
        }
        return null;
    }

    private static final long PAGE_SIZE_16KB = 16384L;

    private void saveToSD(String content,String fileName) {
        // Without write permission nothing is written. The file is overwritten on each call, and
        // write errors are ignored.
        if (PermissionUtils.hasPermission(permission.WRITE_EXTERNAL_STORAGE, Q1ContextWrapper.getContext())) {
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(storagePath, fileName);
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8")) {
                outputStreamWriter.write(content);
                outputStreamWriter.flush();
            } catch (Exception e) {
            }
        }
    }

    private String recoverFromSD(String fileName) {
        if (!PermissionUtils.hasPermission(permission.READ_EXTERNAL_STORAGE, Q1ContextWrapper.getContext())) {
            return "";
        }
        // null when the file is missing, "" when reading fails
        String result = null;
        try {
            File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            File file = new File(sdCardDir, fileName);
            if (sdCardDir.exists() && file.exists()) {
                try (FileReader fReader = new FileReader(file)) {
                    // Reads in 100-char chunks until read returns -1. The whole text, untrimmed,
                    // becomes the result.
                    char[] chars = new char[100];
                    StringBuilder strBuilder = new StringBuilder();
                    int i = 0;
                    while ((i = fReader.read(chars)) > 0) {
                        strBuilder.append(chars, 0, i);
                    }
                    result = strBuilder.toString();
                }
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

}
