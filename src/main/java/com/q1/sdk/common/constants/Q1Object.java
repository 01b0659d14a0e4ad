/*
 * Base classes whose static getTag() picks a log category, plus SDKLogger, which writes every
 * level under one fixed tag.
 */
package com.q1.sdk.common.constants;

import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;

/** Logging bases: each category gives its subclasses a static getTag() and the SDKLogger. */
public abstract class Q1Object {

    /**
     * Static, so subclasses hide it rather than override it: the class named in the call decides,
     * and Q1InitObject.getTag() and Q1UtilsObject.getTag() both resolve here and return Q1_OTHER.
     */
    public static Q1Tag getTag() {
        return Q1Tag.Q1_OTHER;
    }

    public static class SDKLogger {
        public static final String TAG = "Q1SDK";

        /**
         * String.valueOf turns a null message into "null", so Log always gets non-null text.
         */
        public static void d(String msg) {
            Log.d(TAG, String.valueOf(msg));
        }

        public static void i(String msg) {
            Log.i(TAG, String.valueOf(msg));
        }

        public static void w(String msg) {
            Log.w(TAG, String.valueOf(msg));
        }

        public static void e(String msg) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static class Q1InitObject extends Q1Object {
    }

    public static class Q1LoginObject extends Q1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_LOGIN;
        }
    }

    public static class Q1PayObject extends Q1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_PAY;
        }
    }

    public static class Q1ReportObject extends Q1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_REPORT;
        }
    }

    public static class Q1UtilsObject extends Q1Object {
    }

    public static class Q1OtherObject extends Q1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_OTHER;
        }
    }
}
