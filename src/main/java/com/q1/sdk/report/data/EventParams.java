/*
 * Carries the role fields, action and extra text that a game sends with an event; the Builder sets
 * them once and they cannot change afterwards. getExtras turns the role fields into a report map
 * under GameDataManager's keys and leaves out any field that was never set. It converts role and
 * user ids to numbers where it can, through id(). action and extra are kept apart and are not part
 * of that map.
 */
package com.q1.sdk.report.data;

import java.util.HashMap;
import java.util.Map;

/** What the game passes with a role or custom event (built by Q1SDKWrapper). */
public class EventParams {
    /**
     * Boxed so that an unset server id or level stays null and is left out of getExtras, while a 0
     * that was set explicitly is still sent.
     */
    private final Integer serverId;
    private final String roleId;
    private final String roleName;
    private final Integer roleLevel;
    private final String userId;
    private final String action;
    private final String extra;

    private EventParams(Builder b) {
        serverId = b.serverId;
        roleId = b.roleId;
        roleName = b.roleName;
        roleLevel = b.roleLevel;
        userId = b.userId;
        action = b.action;
        extra = b.extra;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }

    /** The role fields that were given, under the report keys GameDataManager reads. */
    public Map<String, Object> getExtras() {
        Map<String, Object> map = new HashMap<>();
        if (serverId != null) map.put(GameDataManager.SERVER_ID, serverId);
        // roleId "1001" becomes the Long 1001, while "abc" stays the String "abc".
        // GameDataManager.saveIfNeed reads either form back through String.valueOf.
        if (roleId != null) map.put(GameDataManager.ROLE_ID, id(roleId));
        if (roleName != null) map.put(GameDataManager.ROLE_NAME, roleName);
        if (roleLevel != null) map.put(GameDataManager.ROLE_LEVEL, roleLevel);
        if (userId != null) map.put(GameDataManager.GAME_USER_ID, id(userId));
        return map;
    }

    /**
     * A numeric id as a number, other text as given: ThinkingData keeps role_id / game_user_id numeric
     * (the delegate's dynamic properties), so an event must not carry them as text.
     */
    public static Object id(String text) {
        // Spaces are trimmed only for parsing: " 42 " gives 42L, but " x " comes back untrimmed.
        // Text beyond long range also fails to parse and is returned as given. text must not be
        // null, because trim would throw a NullPointerException that this catch does not cover;
        // getExtras only passes non-null ids.
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return text;
        }
    }

    public static class Builder {
        private Integer serverId;
        private String roleId;
        private String roleName;
        private Integer roleLevel;
        private String userId;
        private String action;
        private String extra;

        public Builder() {
        }

        /**
         * Setting an int boxes it, so once a setter is called the field is non-null and getExtras
         * sends it even when it is 0.
         */
        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * The constructor copies each field, so changing the Builder afterwards does not affect an
         * EventParams already built, and one Builder can build several.
         */
        public EventParams build() {
            return new EventParams(this);
        }
    }
}
