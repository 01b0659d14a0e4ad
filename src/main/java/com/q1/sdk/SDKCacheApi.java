/*
 * Looks a key up in two stores in turn and never returns null.
 */
package com.q1.sdk;

import com.q1.common.util.SpUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;

/** Reads the SDK's saved strings. */
public class SDKCacheApi {
    private SDKCacheApi() {
    }

    public static SDKCacheApi getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SDKCacheApi INSTANCE = new SDKCacheApi();
    }

    /** The value saved under key in the SDK cache, else in the SDK preferences, else "". */
    public String getSPStr(String key) {
        // A null here means the SDK cache has no String under the key, so the default preferences
        // are tried next.
        String v = Q1CacheUtils.getSPreferencesData(key, String.class, null);
        if (v == null) {
            try {
                v = SpUtils.getString(key, "");
            } catch (ClassCastException e) {
                v = "";
            }
        }
        return v == null ? "" : v;
    }
}
