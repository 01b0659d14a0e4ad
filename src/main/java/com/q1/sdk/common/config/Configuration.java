/*
 * Takes a snapshot of app and device identity once, in the constructor, from manifest settings and
 * AppParameter; the getters only return the stored values, so later changes are not seen. The IMEI
 * is kept only as its MD5 hex.
 */
package com.q1.sdk.common.config;

import com.q1.sdk.common.utils.MetaUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The app identity (manifest settings) and device identity, as SDKApi.getConfiguration() gives it. */
public class Configuration {
    private final String uuid;
    private final String appId;
    private final String appKey;
    private final int pid;
    private final String radid;
    private final String rsid;
    private final String imeiMd5;

    public Configuration() {
        uuid = AppParameter.uuid();
        appId = MetaUtils.appId();
        appKey = MetaUtils.appKey();
        pid = MetaUtils.pid();
        radid = MetaUtils.radid();
        rsid = MetaUtils.rsid();
        String imei = null;
        try {
            imei = AppParameter.device().getImei();
        } catch (RuntimeException ignored) {
            // no context or no telephony
        }
        // Hashes the IMEI, or the device UUID when the IMEI is null, empty or its read threw.
        imeiMd5 = md5(imei == null || imei.isEmpty() ? uuid : imei);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x restores leading zeros: a
            // digest starting with byte 0x00 would otherwise print as only 30 hex digits.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPid() {
        return pid;
    }

    public String getRadid() {
        return radid;
    }

    public String getRsid() {
        return rsid;
    }

    public String getImeiMd5() {
        return imeiMd5;
    }
}
