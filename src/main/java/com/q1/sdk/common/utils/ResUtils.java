/*
 * Looks up a string resource by id through TextManager, sharing its empty-text fallbacks.
 */
package com.q1.sdk.common.utils;

/** String resources by id (same texts as TextManager). */
public class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId) {
        return TextManager.getTextByResId(resId);
    }
}
