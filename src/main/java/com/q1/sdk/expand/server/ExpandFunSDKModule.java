/*
 * Looks up expand platforms by asking the ExpandPlatformManager singleton on every call; nothing
 * is cached here, so callers must check each result for null.
 */
package com.q1.sdk.expand.server;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.expand.ExpandPlatformManager;

/** The expand function module (FunHandler.getExpandSdk()): finds the live expand platforms. */
public class ExpandFunSDKModule {

    /** The live platform for p, or null when it is not in this build. */
    public DynamicApi findPlatformExt(PlatformConstants p) {
        return ExpandPlatformManager.getInstance().getPlatform(p);
    }
}
