package com.q1.sdk.login.http;

import com.q1.sdk.common.data.BaseRespEntityV2;

/** Callback of the email binding query request. */
public abstract class EmailQueryBindResCallbackV2<T extends BaseRespEntityV2> extends ResCallbackV2<T> {
}
