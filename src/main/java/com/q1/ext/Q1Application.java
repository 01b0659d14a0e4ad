/*
 * Runs once at process start. It reads the Q1Debug and PayType meta-data from the manifest and the
 * channel type from a string resource, then hands all three to Q1SDKWrapper.init.
 */
package com.q1.ext;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.util.ResUtils;
import com.q1.support.Q1SDKWrapper;

/** The app: brings up the SDK with the channel type, pay type and debug flag from the settings. */
public class Q1Application extends Application {
    private static final String TAG = "Q1Application";

    @Override
    public void onCreate() {
        super.onCreate();
        // These defaults stay in force when the manifest has no meta-data block or the lookup
        // fails: debug off and pay type 1.
        boolean debug = false;
        int payType = 1;
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = app.metaData;
            if (meta != null) {
                debug = meta.getBoolean("Q1Debug");
                // A missing PayType key also falls back to 1, and a missing Q1Debug key reads as
                // false.
                payType = meta.getInt("PayType", 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no meta-data", e);
        }
        // Read as Q1UnityActivity.getChannelType reads it.
        int channelType = Integer.parseInt(ResUtils.getStringValue(this, "q1_channel_type"));
        Log.d(TAG, "init channelType:" + channelType + " payType:" + payType + " debug:" + debug);
        Q1SDKWrapper.init(this, channelType, payType, debug);
    }
}
