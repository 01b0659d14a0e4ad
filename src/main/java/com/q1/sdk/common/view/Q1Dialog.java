/*
 * Base dialog bound to an Activity. Its nested SDKLogger forwards debug and info messages to
 * Q1Object.SDKLogger, so subclasses can call SDKLogger.d(...) directly.
 */
package com.q1.sdk.common.view;

import android.app.Activity;
import android.app.Dialog;

import com.q1.sdk.common.constants.Q1Object;

/** Base of the SDK's dialogs; gives them the SDK logger. */
public class Q1Dialog extends Dialog {

    public Q1Dialog(Activity activity) {
        super(activity);
    }

    /** The SDK logger (Q1Object.SDKLogger) under the name the dialogs use. */
    protected static final class SDKLogger {
        public static void d(String msg) {
            Q1Object.SDKLogger.d(msg);
        }

        public static void i(String msg) {
            Q1Object.SDKLogger.i(msg);
        }
    }
}
