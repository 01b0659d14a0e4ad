/*
 * A plain holder of five int flags; every field starts at 0, which reads as denied or outside the
 * EEA until set.
 */
package com.q1.sdk.cmp.server.data;

/**
 * Consent mode v2 signals from the EU consent (1 granted, 0 denied), in FirebaseProxy.SetConsent
 * order; eea is 1 when the user is in the EEA (GDPR applies).
 */
public class UmpDma {
    public int eea;
    public int ad_storage;
    public int analytics_storage;
    public int ad_user_data;
    public int ad_personalization;
}
