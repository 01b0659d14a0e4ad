/*
 * Abstract callback of a V1 request; NETWORK_ERROR uses the same code as
 * LoginErrorType.NETWORK_ERROR.
 */
package com.q1.sdk.common.net;

/** V1 envelope callback: onNormal with the parsed data, else the server code ("-10000" = network) and a non-null throwable. */
public abstract class CommonResCallbackV1<T> {
    public static final String NETWORK_ERROR = "-10000";

    public abstract void onNormal(T data);

    public abstract void onFail(String errorCode, Throwable throwable);
}
