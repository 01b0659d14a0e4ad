/*
 * The base type that SDKAdApi.track casts each ad platform to before forwarding track params.
 */
package com.q1.sdk.ad;

import com.q1.sdk.ad.server.data.BaseParams;

/** An ad/attribution platform; track() ignores params that are not of its kind. */
public abstract class AdPlatform extends ModulePlatform {
    public abstract void track(BaseParams params);
}
