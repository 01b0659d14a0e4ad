/*
 * Builds the common request parameters, signs them with the app key and puts them into a GET url;
 * wrapperUrl runs makeUrl, signedParams and sign in that order.
 */
package com.q1.sdk.common.helper;

import android.net.Uri;

import com.q1.sdk.common.net.Router;
import com.q1.sdk.common.utils.MetaUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Common request parameters (app id, pid, time) and their sign. */
public class HttpParamsHelper {

    /** The given params plus the common ones and "sign" = md5(sorted k=v joined by & + app key). */
    public static Map<String, String> signedParams(Map<String, Object> params) {
        TreeMap<String, String> all = new TreeMap<>();
        all.put("appid", MetaUtils.appId());
        all.put("pid", String.valueOf(MetaUtils.pid()));
        all.put("radid", MetaUtils.radid());
        all.put("rsid", MetaUtils.rsid());
        // Unix time in seconds.
        all.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // These are put after the common keys, so a caller's key such as "time" replaces
                // the common value; a null value is sent as an empty string.
                all.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        all.put("sign", sign(all, MetaUtils.appKey()));
        return all;
    }

    public static String sign(Map<String, String> sorted, String key) {
        StringBuilder sb = new StringBuilder();
        // Copies into a TreeMap so the keys are in ascending order whatever map is passed, and
        // skips any existing sign: for a=1 and b=2 the input is "a=1&b=2" followed directly by the
        // key.
        for (Map.Entry<String, String> e : new TreeMap<>(sorted).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(key);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Two lowercase hex digits per byte keep leading zeros, giving 32 characters.
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url of cmd with every (signed) parameter in the query string. */
    public static String wrapperUrl(Router.Cmd cmd, Map<String, Object> params) {
        Uri.Builder b = Uri.parse(Router.makeUrl(cmd)).buildUpon();
        for (Map.Entry<String, String> e : signedParams(params).entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }
}
