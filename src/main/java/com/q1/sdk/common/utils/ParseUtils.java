/*
 * Converts decimal text to an int or long and returns the caller's default instead of throwing
 * when the text is empty or cannot be parsed.
 */
package com.q1.sdk.common.utils;

import android.text.TextUtils;

import com.q1.sdk.common.constants.Q1Object;

public class ParseUtils extends Q1Object.Q1UtilsObject {

    /**
     * 字符串转int
     *
     * @param string
     * @param defaultInt
     * @return
     */
    public static int stringToInt(String string, int defaultInt) {

        // Both null and "" take the default without a parse attempt.
        if (TextUtils.isEmpty(string)) {
            return defaultInt;
        }

        try {
            // Text out of int range, such as "3000000000", throws NumberFormatException, which is
            // printed, and then defaultInt is returned.
            return Integer.parseInt(string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultInt;
    }

    /**
     * 字符串转long
     *
     * @param string
     * @param defaultLong
     * @return
     */
    public static long stringToLong(String string, long defaultLong) {

        if (TextUtils.isEmpty(string)) {
            return defaultLong;
        }

        try {
            return Long.parseLong(string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultLong;
    }
}
