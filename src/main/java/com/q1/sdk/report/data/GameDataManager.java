/*
 * Keeps the current role's server, ids, name and levels in one singleton whose methods all hold
 * the instance lock. saveIfNeed fills it from each event's data and cleanIfNeed empties it. Only
 * the keys an event carries change fields, so a partial event updates just those. A new name,
 * level or VIP value first moves the previous one into the matching old* field, so the value
 * before a change can still be read. Role and game-user ids are stored only when they are numeric
 * text.
 */
package com.q1.sdk.report.data;

import android.util.Log;

import com.q1.sdk.report.constants.EventEnums;

/**
 * The current role as the game last reported it. saveIfNeed stores the role fields an event
 * carries and keeps the previous name, level and VIP level as the "old" ones; cleanIfNeed forgets
 * the role when the role or the account leaves.
 */
public final class GameDataManager {
    public static final String SERVER_ID = "server_id";
    public static final String SERVER_NAME = "server_name";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String ROLE_LEVEL = "role_level";
    public static final String VIP_LEVEL = "vip_level";
    public static final String GAME_USER_ID = "game_user_id";
    /** Account id the game wants on its ThinkingData instance (track* API). */
    public static final String THINK_USER_ID = "ThinkUserId";

    private static final GameDataManager INSTANCE = new GameDataManager();

    /**
     * String fields start as "" and ints as 0, which are also the values cleanIfNeed restores, so
     * "no role" reads the same before any event and after a logout.
     */
    private int serverId;
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private int roleLevel;
    private int vipLevel;
    private String gameUserId = "";
    private String thinkUserId = "";
    private String oldRoleName = "";
    private int oldRoleLevel;
    private int oldVipLevel;
    private long totalRevenue;
    /**
     * Only their setters write these three fields, and cleanIfNeed leaves them as they are.
     */
    private boolean roleLogin;
    private long appOnlineTime;
    private long roleOnlineTime;

    private GameDataManager() {
    }

    public static GameDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * The event argument is not read; only the data's keys decide what changes. A key holding null
     * counts as absent, because get returns null either way.
     */
    public synchronized void saveIfNeed(EventEnums event, BaseReportData data) {
        if (data == null) {
            return;
        }
        Object v;
        // toInt keeps the previous server id when the value is not an integer: "12" gives 12,
        // while "s12" keeps the old id.
        if ((v = data.get(SERVER_ID)) != null) serverId = toInt(v, serverId);
        if ((v = data.get(SERVER_NAME)) != null) serverName = String.valueOf(v);
        // A role id must parse as a long and a game user id as an int. A non-numeric value stores
        // "" rather than keeping the previous id, so "r-7" clears roleId.
        if ((v = data.get(ROLE_ID)) != null) roleId = numeric(ROLE_ID, v, false);
        if ((v = data.get(GAME_USER_ID)) != null) gameUserId = numeric(GAME_USER_ID, v, true);
        if ((v = data.get(THINK_USER_ID)) != null) thinkUserId = String.valueOf(v);
        // The old name is overwritten even when the new name equals the current one, so after two
        // events carrying "Ann" both oldRoleName and roleName are "Ann".
        if ((v = data.get(ROLE_NAME)) != null) {
            oldRoleName = roleName;
            roleName = String.valueOf(v);
        }
        // oldRoleLevel takes the previous level before parsing. Levels 5 then "6" leave old 5 and
        // current 6. A bad value "x" after 5 keeps the current level at 5 but still sets old to 5.
        if ((v = data.get(ROLE_LEVEL)) != null) {
            oldRoleLevel = roleLevel;
            roleLevel = toInt(v, roleLevel);
        }
        if ((v = data.get(VIP_LEVEL)) != null) {
            oldVipLevel = vipLevel;
            vipLevel = toInt(v, vipLevel);
        }
    }

    /** Forgets the role on logout, offline and a new SDK account login. */
    public synchronized void cleanIfNeed(EventEnums event) {
        // Every other event returns here without touching any field.
        if (event != EventEnums.logout && event != EventEnums.offline && event != EventEnums.loginSuc) {
            return;
        }
        serverId = 0;
        serverName = "";
        roleId = "";
        roleName = "";
        roleLevel = 0;
        vipLevel = 0;
        gameUserId = "";
        thinkUserId = "";
        oldRoleName = "";
        oldRoleLevel = 0;
        oldVipLevel = 0;
        // totalRevenue goes back to 0 too, so revenue set through setTotalRevenue does not carry
        // over to the next role or account.
        totalRevenue = 0;
    }

    /** Role ids are longs and game user ids ints in ThinkingData, so other text is kept as "". */
    private static String numeric(String key, Object v, boolean asInt) {
        // The trimmed text is what gets stored, so " 42 " becomes "42". Blank text yields ""
        // without parsing.
        String s = String.valueOf(v).trim();
        if (s.isEmpty()) {
            return "";
        }
        try {
            // Parsing only checks the text and its result is discarded, so "007" is kept as "007".
            // "3000000000" passes as a role id (long) but fails as a game user id (int), which is
            // then stored as "".
            if (asInt) Integer.parseInt(s);
            else Long.parseLong(s);
            return s;
        } catch (NumberFormatException e) {
            Log.w("GameDataManager", key + " is not numeric, not kept: " + s);
            return "";
        }
    }

    private static int toInt(Object v, int def) {
        // A Number is narrowed with intValue, so 7.9 gives 7 and the Long 42 made by
        // EventParams.id gives 42. Anything else is parsed from its trimmed text, and text that is
        // not an int returns def.
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized String getRoleId() {
        return roleId;
    }

    public synchronized String getGameUserId() {
        return gameUserId;
    }

    public synchronized String getThinkUserId() {
        return thinkUserId;
    }

    public synchronized int getServerId() {
        return serverId;
    }

    public synchronized String getServerName() {
        return serverName;
    }

    public synchronized String getRoleName() {
        return roleName;
    }

    public synchronized int getRoleLevel() {
        return roleLevel;
    }

    public synchronized int getVipLevel() {
        return vipLevel;
    }

    public synchronized String getOldRoleName() {
        return oldRoleName;
    }

    public synchronized int getOldRoleLevel() {
        return oldRoleLevel;
    }

    public synchronized int getOldVipLevel() {
        return oldVipLevel;
    }

    public synchronized long getTotalRevenue() {
        return totalRevenue;
    }

    public synchronized void setTotalRevenue(long totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public synchronized void setRoleLogin(boolean roleLogin) {
        this.roleLogin = roleLogin;
    }

    public synchronized void setAppOnlineTime(long appOnlineTime) {
        this.appOnlineTime = appOnlineTime;
    }

    public synchronized void setRoleOnlineTime(long roleOnlineTime) {
        this.roleOnlineTime = roleOnlineTime;
    }
}
