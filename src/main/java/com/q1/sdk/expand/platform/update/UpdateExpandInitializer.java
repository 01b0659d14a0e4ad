/*
 * Registers UpdateSDK with the expand platform manager under the Update platform constant when the
 * initializer framework runs it, and returns its class name as the result.
 */
package com.q1.sdk.expand.platform.update;

import android.content.Context;

import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.expand.ExpandInitializer;
import com.q1.sdk.expand.ExpandPlatformManager;

import java.util.Collections;
import java.util.List;

public class UpdateExpandInitializer extends Q1Object.Q1InitObject implements Initializer<String> {

    private static final String TAG = UpdateExpandInitializer.class.getSimpleName();

    @Override
    public String create(Context context) {

        // 将指定平台的实现类和常量对象添加到平台管理类中
        ExpandPlatformManager.getInstance().addPlatformClass(PlatformConstants.Update, UpdateSDK.class);
        return TAG;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // Declares ExpandInitializer as the only dependency, so the initializer framework runs it
        // before this one and the manager is ready for the registration in create.
        return Collections.singletonList(ExpandInitializer.class);
    }
}
