/*
 * Holds the logged-in account in the form UserSpUtils stores as JSON and reads back with Gson. The
 * text getters turn a missing field into "", so callers never see null from them. openInfo is the
 * only field with a setter.
 */
package com.q1.sdk.common.user;

/** The logged-in account as the user server returns it. */
public class UserInfo {
    private String userId;
    private String session;
    private String openInfo;
    private String isBindEmail;
    private String email;
    private String extra;
    /**
     * Keeps Java's default of false when the stored JSON has no such field.
     */
    private boolean isTrial;
    private int loginType;

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getSession() {
        return session == null ? "" : session;
    }

    public String getOpenInfo() {
        return openInfo == null ? "" : openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    public String getIsBindEmail() {
        return isBindEmail == null ? "" : isBindEmail;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    /** True for a guest account that has bound nothing yet. */
    public boolean isTrial() {
        return isTrial;
    }

    /** The platform code the session was obtained with. */
    public int getLoginType() {
        return loginType;
    }
}
