// Stand-in for the Facebook Android SDK core+login (not served here): only the members this project calls.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token, applicationId, userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Always false here; the Facebook SDK compares the token's expiry date with the current time.
     */
    public boolean isExpired() {
        return false;
    }
}
