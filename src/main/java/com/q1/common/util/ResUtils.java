/*
 * Looks up a string resource by its name at run time through getIdentifier against the app's own
 * package, so callers need no generated resource id.
 */
package com.q1.common.util;

import android.content.Context;

/** String resources looked up by name. */
public final class ResUtils {
    private ResUtils() {
    }

    /** The string named {@code name} in the app's resources, "" when absent. */
    public static String getStringValue(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
