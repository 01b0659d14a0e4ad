/*
 * Base class for the expand plugins, joining the lifecycle hooks and the dynamic request entry.
 * appInit and requestApi do nothing here, so a plugin overrides only what it supports. Every
 * plugin must name its platform through getPlatform.
 */
package com.q1.sdk.expand;

import android.app.Application;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;

/** Base of the expand plugins (upload, update, store review); created by ExpandPlatformManager. */
public abstract class ExpandPlatform extends Q1Object.Q1OtherObject implements LifecycleInterface, DynamicApi {

    @Override
    public void appInit(CommonConfig config, Application application) {
    }

    public abstract PlatformConstants getPlatform();

    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
    }
}
