/*
 * Holds one message as a resource id plus Chinese and English fallback texts.
 */
package com.q1.sdk.common.error;

import com.q1.sdk.common.utils.TextManager;

import java.util.Locale;

/** The texts of one error: a string resource when given, else Chinese or English by the current locale. */
public class MultiLanguage {
    private final int resId;
    private final String zh;
    private final String en;

    public MultiLanguage(int resId, String zh, String en) {
        this.resId = resId;
        this.zh = zh;
        this.en = en;
    }

    public String getLanguage() {
        // A resource id of 0 means there is no resource, and a resource that resolves to null or
        // empty also falls through; any language other than Chinese, for example French, gets the
        // English text.
        if (resId != 0) {
            String text = TextManager.getTextByResId(resId);
            if (text != null && !text.isEmpty()) return text;
        }
        return "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
    }

    public String getLanguageToZN() {
        return zh;
    }
}
