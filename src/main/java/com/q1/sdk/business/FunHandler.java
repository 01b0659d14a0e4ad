/*
 * Process-wide holder of the function modules. getManagers builds once the fixed list of
 * platform-manager singletons, and its order is the order in which appInit and lifecycle calls
 * reach the functions. The expand module instance is created with the holder and lives as long as
 * it.
 */
package com.q1.sdk.business;

import com.q1.sdk.ad.AdPlatformManager;
import com.q1.sdk.cmp.CmpPlatformManager;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.customer.CustomerPlatformManager;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.sdk.expand.server.ExpandFunSDKModule;
import com.q1.sdk.login.LoginFunPlatformManager;
import com.q1.sdk.pay.PayPlatformManager;
import com.q1.sdk.push.PushPlatformManager;
import com.q1.sdk.share.SharePlatformManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Holds the function modules: one platform manager per function, and the expand module. */
public class FunHandler {
    /**
     * Created eagerly with the singleton, so every caller sees the same module instance.
     */
    private final ExpandFunSDKModule expandSdk = new ExpandFunSDKModule();
    /**
     * Volatile for lazy publication; two threads racing through getManagers may each build a list,
     * but both hold the same singletons, so either result is equivalent.
     */
    private volatile List<CommPlatformManager<?>> managers;

    private FunHandler() {
    }

    public static FunHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on first getInstance through class initialisation, which the
     * JVM runs once and thread-safely.
     */
    private static final class Holder {
        private static final FunHandler INSTANCE = new FunHandler();
    }

    /** Login, pay, ad, share, push, customer, cmp, expand: the order appInit and lifecycle calls take. */
    public List<CommPlatformManager<?>> getManagers() {
        if (managers == null) {
            managers = Collections.unmodifiableList(Arrays.<CommPlatformManager<?>>asList(
                    LoginFunPlatformManager.getInstance(),
                    PayPlatformManager.getInstance(),
                    AdPlatformManager.getInstance(),
                    SharePlatformManager.getInstance(),
                    PushPlatformManager.getInstance(),
                    CustomerPlatformManager.getInstance(),
                    CmpPlatformManager.getInstance(),
                    ExpandPlatformManager.getInstance()));
        }
        // The list is unmodifiable, so callers cannot change the order the managers are driven in.
        return managers;
    }

    public ExpandFunSDKModule getExpandSdk() {
        return expandSdk;
    }
}
