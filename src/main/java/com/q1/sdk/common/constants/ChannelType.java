/*
 * Maps a numeric channel code to its short tag.
 */
package com.q1.sdk.common.constants;

/** Distribution channel; the code comes from the q1_channel_type resource. */
public enum ChannelType {
    CHANNEL_GP(0, "gp"),
    CHANNEL_TW(1, "tw"),
    CHANNEL_TW_V2(2, "tw_v2"),
    CHANNEL_TW3(3, "tw3"),
    CHANNEL_AW(4, "aw");

    private final int code;
    private final String tag;

    ChannelType(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }

    public int getChannelCode() {
        return code;
    }

    /**
     * Searches the constants in order: 2 gives "tw_v2", while an unknown code such as 9 comes back
     * as "9".
     */
    public static String code2Tag(int code) {
        for (ChannelType t : values()) {
            if (t.code == code) {
                return t.tag;
            }
        }
        return String.valueOf(code);
    }
}
