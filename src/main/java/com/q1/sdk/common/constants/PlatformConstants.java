/*
 * Enum of platforms whose name stem yields a log tag, a lowercase package segment and a class stem
 * for lookup by reflection.
 */
package com.q1.sdk.common.constants;

import java.util.Locale;

/** A platform: its code (login type / bind type), its log tag and the class-name stem its manager looks up. */
public enum PlatformConstants {
    Guest(0, "Guest"),
    GOOGLE(1, "Google"),
    Facebook(2, "Facebook"),
    Huawei(3, "Huawei"),
    Amazon(4, "Amazon"),
    Rustore(6, "Rustore"),
    AiWan(7, "AiWan"),
    Twitter(16, "Twitter"),
    Email(9999, "Email"),
    BC(100, "Bc"),
    BC_UPLOAD(101, "BcUpload"),
    Update(102, "Update"),
    Adjust(200, "Adjust"),
    Tiktok(201, "Tiktok"),
    Firebase(202, "Firebase"),
    AIHelp(300, "Aihelp"),
    Eu(400, "Eu");

    private final int code;
    private final String stem;

    PlatformConstants(int code, String stem) {
        this.code = code;
        this.stem = stem;
    }

    public int getPlatformCode() {
        return code;
    }

    /** Log prefix and the "platform" report value. */
    public String getPlatformTag() {
        return "[" + stem + "]";
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the device language; BC_UPLOAD gives
     * "bcupload", which CommPlatformManager puts into the first %s of its path format.
     */
    public String getPackageName() {
        return stem.toLowerCase(Locale.ROOT);
    }

    public String getClassStem() {
        return stem;
    }
}
