/*
 * Registry of login platforms built on CommPlatformManager. It names the candidate platforms,
 * supplies the class-name template used to find their implementations, tags itself as the LOGIN
 * function and logs each platform's init outcome. One lazily created instance is shared, and
 * LoginFunSDK fetches platforms from it by constant and through getAllPlatforms on logout.
 */
package com.q1.sdk.login;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;

/** The login platforms; a platform class not in this build is skipped. */
public class LoginFunPlatformManager extends CommPlatformManager<LoginPlatformFun> {
    /**
     * Template with two %s slots, returned by getPath; the shown platform classes, such as
     * com.q1.sdk.login.platform.google.GoogleSDK, have names of this shape.
     */
    public static final String PATH = "com.q1.sdk.login.platform.%s.%sSDK";

    /**
     * Holder idiom: the JVM builds INSTANCE once, thread-safely and without locks, on the first
     * getInstance call.
     */
    private static final class Holder {
        static final LoginFunPlatformManager INSTANCE = new LoginFunPlatformManager();
    }

    private LoginFunPlatformManager() {
    }

    public static LoginFunPlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        return new PlatformConstants[]{PlatformConstants.Guest, PlatformConstants.Email, PlatformConstants.GOOGLE,
                PlatformConstants.Facebook, PlatformConstants.Huawei, PlatformConstants.Amazon,
                PlatformConstants.Twitter, PlatformConstants.AiWan};
    }

    @Override
    protected InitCallback initCallback() {
        // Init results are only logged; a platform that fails to init raises no error here.
        return new InitCallback() {
            @Override
            public void onInitSuc(FunctionConstants f, PlatformConstants p) {
                LoginPlatformFun.SDKLogger.d(p.getPlatformTag() + " login platform ready");
            }

            @Override
            public void onInitFail(FunctionConstants f, PlatformConstants p, String msg) {
                LoginPlatformFun.SDKLogger.w(p.getPlatformTag() + " login platform init failed: " + msg);
            }
        };
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.LOGIN;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
