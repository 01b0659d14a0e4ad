/*
 * Abstract two-way callback filled by RequestHelper.v2; its subclasses shown here add no members
 * and only tell requests apart by type.
 */
package com.q1.sdk.login.http;

import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.common.error.login.LoginErrorType;

/** V2 envelope callback: onNormal on code "0", else the raw code, a throwable with the server message and the mapped type. */
public abstract class ResCallbackV2<T extends BaseRespEntityV2> {

    public abstract void onNormal(T data);

    public abstract void onError(String code, Throwable throwable, LoginErrorType error);
}
