/*
 * Fetches localized strings from the app's resources, returning "" when they cannot be read.
 */
package com.q1.sdk.common.utils;

import android.content.Context;

import com.q1.common.Q1ContextWrapper;

/** Localized texts of the string resources. */
public class TextManager {
    private TextManager() {
    }

    public static String getTextByResId(int resId) {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) return "";
        try {
            // An unknown id throws Resources.NotFoundException, a RuntimeException, which is
            // caught to give "" just like the no-context case.
            return context.getString(resId);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
