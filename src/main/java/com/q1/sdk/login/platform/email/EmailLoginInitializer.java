/*
 * At initialization, registers the email login implementation with the login platform manager and
 * returns its tag. LoginInitializer is declared as its only dependency.
 */
package com.q1.sdk.login.platform.email;

import android.content.Context;

import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.login.LoginFunPlatformManager;
import com.q1.sdk.login.LoginInitializer;

import java.util.Collections;
import java.util.List;

/**
 * 平台邮箱登陆初始化类
 */
public class EmailLoginInitializer extends Q1Object.Q1InitObject implements Initializer<String> {
    private static final String TAG = "EmailLoginInitializer";

    @Override
    public String create(Context context) {
        // Maps PlatformConstants.Email to EmailSDK so the manager can find the email
        // implementation.
        LoginFunPlatformManager.getInstance().addPlatformClass(PlatformConstants.Email, EmailSDK.class);
        return TAG;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(LoginInitializer.class);
    }
}
