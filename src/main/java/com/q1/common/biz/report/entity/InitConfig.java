package com.q1.common.biz.report.entity;

/** Settings of one ThinkingData instance (from the report resources). */
public class InitConfig {
    public String appId = "";
    public String serverUrl = "";
    /** "1": the device uuid becomes the distinct id. */
    public String distinctIdSetting = "";
    /** Share the distinct id with Adjust. */
    public boolean adjustBackTo;
}
