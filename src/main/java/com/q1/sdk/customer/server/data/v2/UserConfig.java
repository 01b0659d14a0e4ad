/*
 * Immutable customer-service user, made with the nested builder. AihelpCustomerSDK maps it field
 * for field into AIHelp's own UserConfig.
 */
package com.q1.sdk.customer.server.data.v2;

/** The customer-service user (mirrors AIHelp's UserConfig). */
public class UserConfig {
    private final String userId, serverId, userName, userTags, customData;

    private UserConfig(UserConfigBuilder b) {
        userId = b.userId;
        serverId = b.serverId;
        userName = b.userName;
        userTags = b.userTags;
        customData = b.customData;
    }

    public String getUserId() { return userId; }
    public String getServerId() { return serverId; }
    public String getUserName() { return userName; }
    public String getUserTags() { return userTags; }
    public String getCustomData() { return customData; }

    /**
     * Each setter returns the builder for chaining. Fields never set stay null in the built
     * UserConfig. Every build copies the current values into a new, independent object.
     */
    public static class UserConfigBuilder {
        private String userId, serverId, userName, userTags, customData;

        public UserConfigBuilder userId(String v) { userId = v; return this; }
        public UserConfigBuilder serverId(String v) { serverId = v; return this; }
        public UserConfigBuilder userName(String v) { userName = v; return this; }
        public UserConfigBuilder userTags(String v) { userTags = v; return this; }
        /**
         * Stores the given JSON text unchanged as customData; no formatting or checking happens
         * here.
         */
        public UserConfigBuilder formatCustomData(String json) { customData = json; return this; }
        public UserConfig build() { return new UserConfig(this); }
    }
}
