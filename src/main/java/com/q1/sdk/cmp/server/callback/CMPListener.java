/*
 * Callback that receives the outcome of a privacy-policy flow as a PrivacyStatus.
 */
package com.q1.sdk.cmp.server.callback;

import com.q1.sdk.cmp.server.data.PrivacyStatus;

public interface CMPListener {
    void onAgreePolicy(PrivacyStatus status);
}
