/*
 * A startup initializer that registers BcUploadSDK with the expansion manager under BC_UPLOAD. It
 * lists ExpandInitializer as its only dependency, to be created before it.
 */
package com.q1.sdk.expand.platform.bcupload;

import android.content.Context;

import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.expand.ExpandInitializer;
import com.q1.sdk.expand.ExpandPlatformManager;

import java.util.Collections;
import java.util.List;

public class BCUPLOADExpandInitializer extends Q1Object.Q1InitObject implements Initializer<String> {

    private static final String TAG = "BCUPLOADExpandInitializer";

    @Override
    public String create(Context context) {

        // Registers the class itself, not an instance.
        ExpandPlatformManager.getInstance().addPlatformClass(PlatformConstants.BC_UPLOAD, BcUploadSDK.class);

        // The tag is returned as this initializer's result value.
        return TAG;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(ExpandInitializer.class);
    }
}
