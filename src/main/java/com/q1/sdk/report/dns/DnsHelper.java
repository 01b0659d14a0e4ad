/*
 * Reads from a string resource which resolver the report requests should use, and falls back to
 * the system resolver.
 */
package com.q1.sdk.report.dns;

import android.content.Context;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.ResUtils;

/** The DNS mode set by the string resource Q1_DNS_TYPE: 0 system resolver (default), 1 custom. */
public final class DnsHelper {
    public static final int DNS_SYSTEM = 0;

    private DnsHelper() {
    }

    public static int getDnsType() {
        Context context = Q1ContextWrapper.getContext();
        try {
            // Surrounding spaces are ignored, so " 1 " gives 1. A null value, non-numeric text or
            // any other RuntimeException from the lookup falls back to DNS_SYSTEM. Numbers other
            // than 0 and 1 are returned as parsed.
            return Integer.parseInt(ResUtils.getStringValue(context, "Q1_DNS_TYPE").trim());
        } catch (RuntimeException e) {
            return DNS_SYSTEM;
        }
    }
}
