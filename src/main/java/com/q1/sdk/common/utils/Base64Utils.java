/*
 * Turns text into a Base64 string; a null text yields "" instead of throwing.
 */
package com.q1.sdk.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    private Base64Utils() {
    }

    /** Base64 of the UTF-8 bytes, without line wraps. */
    public static String encodeToString(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
