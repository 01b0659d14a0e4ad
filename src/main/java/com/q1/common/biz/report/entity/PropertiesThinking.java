package com.q1.common.biz.report.entity;

/** ThinkingData super properties; the field names are the property keys. */
public class PropertiesThinking {

    /** Set once when an instance starts. */
    public static class AppStaticProperties {
        public int channel_type;
        public String channel;
        public String appid;
        public String pid;
        public int area_id;
        public String old_uuid;
        public String sdk_version;
        public int dns_type;
        public String checkid = "0";
        public boolean kb_16;
    }

    /** Read again for every event. */
    public static class DynamicProperties {
        public int game_user_id;
        public long role_id;
        public String role_name;
        public int role_level;
        public int server_id;
        public int role_vip_level;
        public String radid;
        public String rsid;
        public String uuid;
        public String drmid;
        public String gaid;
        public boolean calibrateTime;
    }
}
