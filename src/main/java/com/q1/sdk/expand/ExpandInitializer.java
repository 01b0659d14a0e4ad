/*
 * Initializer that returns the ExpandPlatformManager singleton.
 */
package com.q1.sdk.expand;

import android.content.Context;

import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.Q1Object;

import java.util.Collections;
import java.util.List;

/** Runs before the expand platform initializers: sets up the expand manager they register with. */
public class ExpandInitializer extends Q1Object.Q1InitObject implements Initializer<ExpandPlatformManager> {

    @Override
    public ExpandPlatformManager create(Context context) {
        return ExpandPlatformManager.getInstance();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // It waits on no other initializer, so it can run before the initializers that depend on
        // it.
        return Collections.emptyList();
    }
}
