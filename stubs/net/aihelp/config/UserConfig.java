// Stand-in for the AIHelp Android SDK (net.aihelp, not served here): only the members this project calls.
package net.aihelp.config;

/**
 * Copies the five builder strings when built, leaving unset ones null, so toString shows exactly
 * what was passed, e.g. userTags=null.
 */
public class UserConfig {
    final String userId, userName, serverId, userTags, customData;

    UserConfig(Builder b) {
        userId = b.userId;
        userName = b.userName;
        serverId = b.serverId;
        userTags = b.userTags;
        customData = b.customData;
    }

    @Override
    public String toString() {
        return "{userId=" + userId + ", userName=" + userName + ", serverId=" + serverId + ", userTags=" + userTags + ", customData=" + customData + "}";
    }

    public static class Builder {
        String userId, userName, serverId, userTags, customData;

        public Builder setUserId(String v) { userId = v; return this; }
        public Builder setUserName(String v) { userName = v; return this; }
        public Builder setServerId(String v) { serverId = v; return this; }
        public Builder setUserTags(String v) { userTags = v; return this; }
        public Builder setCustomData(String v) { customData = v; return this; }
        public UserConfig build() { return new UserConfig(this); }
    }
}
