/*
 * create only returns the shared LoginFunPlatformManager, whose first access builds it. The empty
 * dependency list lets this initializer run without waiting on any other.
 */
package com.q1.sdk.login;

import android.content.Context;

import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.Q1Object;

import java.util.Collections;
import java.util.List;

/** Brings up the login module before platform initializers register into it. */
public class LoginInitializer extends Q1Object.Q1InitObject implements Initializer<LoginFunPlatformManager> {

    @Override
    public LoginFunPlatformManager create(Context context) {
        return LoginFunPlatformManager.getInstance();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
