/*
 * Covers three pieces. Q1AppInitializer discovers initializers from the manifest, runs
 * dependencies first and each initializer once, and registers platforms with their managers.
 * CommPlatformManager builds platform classes from a name pattern or an explicit registration,
 * skips missing classes and forwards lifecycle calls. The autotest pay API logs calls and records
 * the calling method's name. First, Second and Loop append to ORDER, so run order and repeated
 * runs show up in one list.
 */
package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.q1.common.init.Initializer;
import com.q1.sdk.business.autotest.ApiTestingData;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.core.probe.google.GoogleProbe;
import com.q1.sdk.expand.ExpandInitializer;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.sdk.expand.platform.bcupload.BcUploadSDK;
import com.q1.sdk.expand.platform.update.UpdateSDK;
import com.q1.sdk.login.LoginFunPlatformManager;
import com.q1.sdk.login.platform.email.EmailSDK;
import com.q1.sdk.startup.Q1AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreFrameworkTest {

    /**
     * Static, and cleared just before the order checks so only the initialize calls under test are
     * counted.
     */
    static final List<String> ORDER = Collections.synchronizedList(new ArrayList<>());

    public static class First implements Initializer<String> {
        @Override public String create(Context c) { ORDER.add("first"); return "first"; }
        /**
         * No dependencies, so First's create runs as soon as it is reached.
         */
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
    }

    public static class Second implements Initializer<String> {
        @Override public String create(Context c) { ORDER.add("second"); return "second"; }
        /**
         * Depends on First, so initializing Second runs First's create before its own.
         */
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(First.class); }
    }

    public static class Loop implements Initializer<String> {
        @Override public String create(Context c) { ORDER.add("loop"); return "loop"; }
        /**
         * Lists itself as its own dependency, which drives initialize into its cycle handling.
         */
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Loop.class); }
    }

    @Test
    public void initializersFromManifestRegisterPlatformsOnceDependenciesFirst() {
        Application app = RuntimeEnvironment.getApplication();
        Q1AppInitializer init = Q1AppInitializer.getInstance(app);
        init.discoverAndInitialize();
        // A second discovery must not fail or leave platforms of other types; the checks below see
        // the expected classes.
        init.discoverAndInitialize();
        assertTrue(ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD) instanceof BcUploadSDK);
        assertTrue(ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.Update) instanceof UpdateSDK);
        assertTrue(LoginFunPlatformManager.getInstance().getPlatform(PlatformConstants.Email) instanceof EmailSDK);

        ORDER.clear();
        // Each call gets a fresh visiting set. The second call returns "second" without running
        // create again, as ORDER holds only one entry of each.
        assertEquals("second", init.initialize(Second.class, new HashSet<>()));
        assertEquals("second", init.initialize(Second.class, new HashSet<>()));
        assertEquals(Arrays.asList("first", "second"), ORDER);
        init.initialize(Loop.class, new HashSet<>()); // its own dependency: the cycle is cut, it runs once
        assertEquals(Arrays.asList("first", "second", "loop"), ORDER);
    }

    /**
     * The manager covers GOOGLE and Huawei. getPath is a pattern with two %s slots that the
     * manager fills to name each class: GOOGLE resolves to GoogleProbe in the probe.google
     * package, while no class exists for Huawei.
     */
    static class ProbeManager extends CommPlatformManager<GoogleProbe> {
        final List<String> inits = new ArrayList<>();

        @Override public PlatformConstants[] getPlatforms() {
            return new PlatformConstants[]{PlatformConstants.GOOGLE, PlatformConstants.Huawei};
        }

        @Override protected InitCallback initCallback() {
            return new InitCallback() {
                // Records the function and platform of each successful init, so the test can check
                // which platforms came up and in what order.
                @Override public void onInitSuc(FunctionConstants f, PlatformConstants p) { inits.add(f + ":" + p); }
                @Override public void onInitFail(FunctionConstants f, PlatformConstants p, String msg) { inits.add("fail " + p); }
            };
        }

        @Override protected FunctionConstants getFunctionConstants() { return FunctionConstants.EXPAND; }

        @Override public String getPath() { return "com.q1.sdk.core.probe.%s.%sProbe"; }
    }

    @Test
    public void managerFindsPlatformsByPathSkipsMissingAndForwardsLifecycle() {
        ProbeManager m = new ProbeManager();
        // An explicit registration adds a platform outside getPlatforms: Facebook mapped to
        // GoogleProbe.Registered.
        m.addPlatformClass(PlatformConstants.Facebook, GoogleProbe.Registered.class);
        // appInit builds the platforms and reports each successful init; onCreate and onPause then
        // reach every built platform.
        m.appInit(CommonConfig.get(), RuntimeEnvironment.getApplication());
        m.onCreate(null);
        m.onPause();
        GoogleProbe google = m.getPlatform(PlatformConstants.GOOGLE);
        assertEquals(GoogleProbe.class, google.getClass());
        assertNull(m.getPlatform(PlatformConstants.Huawei));
        assertTrue(m.getPlatform(PlatformConstants.Facebook) instanceof GoogleProbe.Registered);
        // Only GOOGLE and the registered Facebook exist. The missing Huawei class is skipped
        // without a failure callback, as inits holds no fail entry.
        assertEquals(2, m.getAllPlatforms().size());
        assertEquals(Arrays.asList("appInit", "onCreate", "onPause"), google.calls);
        assertEquals(Arrays.asList("EXPAND:GOOGLE", "EXPAND:Facebook"), m.inits);
        // Each lookup returns the same instance rather than building a new one.
        assertSame(google, m.getPlatform(PlatformConstants.GOOGLE));
    }

    @Test
    public void autotestPayCallIsRecordedUnderItsMethodName() {
        // The pay call logs its method name, with a trailing space, under the ApiTestingData tag,
        // and records the name of the calling test method.
        com.q1.sdk.business.autotest.SDKOpenPayApi.querySkuDetailsAsync(new String[]{"gem_1"}, 1, null);
        assertEquals("querySkuDetailsAsync ", ShadowLog.getLogsForTag("ApiTestingData").get(0).msg);
        assertFalse(ApiTestingData.getCurrentMethodName().isEmpty());
        assertEquals("autotestPayCallIsRecordedUnderItsMethodName", ApiTestingData.getCurrentMethodName());
        assertNotNull(CommonConfig.get());
    }
}
