/*
 * Reads the in-app update switches as integers from the application meta-data through MetaUtils.
 * Every getter reads afresh on each call and nothing is cached.
 */
package com.q1.sdk.common.service.repository;

import com.q1.sdk.common.utils.MetaUtils;

/** SDK config for the in-app update, from the manifest settings Q1_UPDATE_IN_APP etc. */
public class ConfigRepository {
    public static final String UPDATE_IN_APP = "Q1_UPDATE_IN_APP", TARGET_VERSION_CODE = "Q1_TARGET_VERSION_CODE",
            UPDATE_TYPE = "Q1_UPDATE_TYPE", RESTART_DIALOG = "Q1_RESTART_DIALOG";

    public ConfigRepository() {
    }

    /**
     * MetaUtils returns "" for an absent key, which parseInt rejects, so a missing or non-numeric
     * setting reads as 0. A manifest number arrives as an Integer: 2 becomes "2" and parses to 2.
     */
    private static int intSetting(String key) {
        try {
            return Integer.parseInt(MetaUtils.get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 = in-app update off. */
    public int getIsUpdateInApp() {
        return intSetting(UPDATE_IN_APP);
    }

    public int getTargetVersionCode() {
        return intSetting(TARGET_VERSION_CODE);
    }

    /** 1 = immediate, else flexible. */
    public int getUpdateType() {
        return intSetting(UPDATE_TYPE);
    }

    /** 1 = show the restart confirm dialog. */
    public int getRestartDialog() {
        return intSetting(RESTART_DIALOG);
    }
}
