/*
 * The four outcomes a CMPListener receives: agreed, refused, not opened or error.
 */
package com.q1.sdk.cmp.server.data;

public enum PrivacyStatus {
    PrivacyAgree, PrivacyRefuse, PrivacyNoOpen, PrivacyError
}
