/*
 * Response envelope with getters only; a missing code reads as null, which does not count as
 * success.
 */
package com.q1.sdk.common.data;

/** V2 response envelope of the user server: code "0" is success. */
public class BaseRespEntityV2 {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
