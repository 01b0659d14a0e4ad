/*
 * Response of the email-binding query, adding to BaseRespEntityV2 one int, result, which is
 * exposed read-only through getResult().
 */
package com.q1.sdk.login.server.data;

import com.q1.sdk.common.data.BaseRespEntityV2;

/** Answer of "query email binding": the email is bound; result = seconds before the binding may change (<= 0: now). */
public class EmailQueryBindEntity extends BaseRespEntityV2 {
    private int result;

    public int getResult() {
        return result;
    }
}
