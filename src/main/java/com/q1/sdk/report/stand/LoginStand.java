/*
 * Reads the logged-in account's id from the stored user info for the report module.
 */
package com.q1.sdk.report.stand;

import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.common.user.UserSpUtils;

/** The SDK account as the report module sees it. */
public final class LoginStand {
    private LoginStand() {
    }

    /** The logged-in Q1 account's user id, "" when nobody is logged in. */
    public static String getUserId() {
        // Any RuntimeException while reading the stored user is treated like no login, so callers
        // get "" and never null.
        try {
            UserInfo user = UserSpUtils.getUserInfo();
            String id = user == null ? null : user.getUserId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
