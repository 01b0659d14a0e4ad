/*
 * A singleton facade that connects the function managers from FunHandler to the Application and
 * the host activity. appInit stores the Application, sets up Q1ContextWrapper, the debug flag and
 * toasts, then runs each manager's appInit. Activity callbacks go through each(), which rebuilds
 * the receiver list and shields every receiver from the others' exceptions. The app field also
 * serves as the mark onCreate checks to see whether initialization has happened.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.business.FunHandler;
import com.q1.sdk.business.SDKExpandApi;
import com.q1.sdk.common.app.PermissionManagerImp;
import com.q1.sdk.common.app.PermissionsManager;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.Configuration;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.utils.ToastUtils;
import com.q1.sdk.login.server.callback.SDKLoginCallback;
import com.q1.sdk.pay.server.callback.SDKPayCallback;
import com.q1.sdk.push.PushPlatform;
import com.q1.sdk.push.PushPlatformManager;
import com.q1.sdk.push.server.ext.FirebaseExt;
import com.q1.sdk.report.heart.OnlineTimeManager;
import com.q1.sdk.window.WebViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide SDK entry point: appInit brings up every function module, and the activity
 * lifecycle reaches every module's platforms and OnlineTimeManager. onCreate may come before
 * appInit; then appInit runs first with a config from the settings.
 */
public class SDKApi {
    private static final String TAG = "SDKApi";

    /**
     * Null until appInit runs; volatile so a write made on one thread is seen by the main thread.
     */
    private volatile Application app;
    private volatile SDKLoginCallback loginCallback;

    private SDKApi() {
    }

    public static SDKApi getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SDKApi INSTANCE = new SDKApi();
    }

    /** The platform p of manager m when it is of the given type, else null. */
    public static <P> P platform(CommPlatformManager<?> m, PlatformConstants p, Class<P> type) {
        // Example: asking the push manager for Firebase with PushPlatform.class gives null both
        // when nothing is registered and when the registered object is of another type, so callers
        // need only a null check.
        Object o = m.getPlatform(p);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    public void appInit(CommonConfig config, Application app) {
        this.app = app;
        // Runs before the manager loop, so managers that read Q1ContextWrapper during their
        // appInit find it already initialized with this Application.
        Q1ContextWrapper.init(app);
        CommonConfig.setDebug(readDebug(app));
        // A null config leaves toasts on; otherwise the config's isNeedShowToast value decides.
        ToastUtils.setEnabled(config == null || config.isNeedShowToast());
        // Nothing guards against a second call, so calling appInit again reruns every manager's
        // appInit.
        for (CommPlatformManager<?> m : FunHandler.getInstance().getManagers()) {
            // A failing manager is logged and skipped, so the managers after it still get appInit.
            try {
                m.appInit(config, app);
            } catch (Throwable t) {
                Log.w(TAG, m.getClass().getSimpleName() + ".appInit failed", t);
            }
        }
    }

    private static boolean readDebug(Application app) {
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data, no Q1Debug key or an unknown package all read as debug off.
            return info.metaData != null && info.metaData.getBoolean("Q1Debug");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rebuilt on every lifecycle call, in FunHandler's manager order with OnlineTimeManager always
     * last.
     */
    private List<LifecycleInterface> receivers() {
        List<LifecycleInterface> list = new ArrayList<>();
        for (CommPlatformManager<?> m : FunHandler.getInstance().getManagers()) {
            list.add(m);
        }
        list.add(OnlineTimeManager.getInstance());
        return list;
    }

    private interface Call {
        void run(LifecycleInterface l);
    }

    /**
     * Each receiver runs in its own try block, so one that throws is logged with the callback name
     * and the rest still get the call.
     */
    private void each(String what, Call call) {
        for (LifecycleInterface l : receivers()) {
            try {
                call.run(l);
            } catch (Throwable t) {
                Log.w(TAG, what + " failed in " + l, t);
            }
        }
    }

    public void onCreate(Activity activity, Bundle bundle) {
        // Covers an activity created before anything has called appInit. CommonConfig.get() is
        // used when it has a value; otherwise a config built with the builder's defaults is used.
        if (app == null) {
            Application a = activity.getApplication();
            CommonConfig c = CommonConfig.get();
            appInit(c != null ? c : new CommonConfig.CommonConfigBuilder().build(), a);
        }
        // Set after the init path, so appInit has completed before the activity is registered and
        // before any receiver sees onCreate.
        Q1ContextWrapper.setMainActivity(activity);
        each("onCreate", l -> l.onCreate(bundle));
    }

    public void onStart() {
        each("onStart", LifecycleInterface::onStart);
    }

    public void onResume() {
        each("onResume", LifecycleInterface::onResume);
    }

    public void onPause() {
        each("onPause", LifecycleInterface::onPause);
    }

    public void onStop() {
        each("onStop", LifecycleInterface::onStop);
    }

    public void onRestart() {
        each("onRestart", LifecycleInterface::onRestart);
    }

    public void onDestroy() {
        each("onDestroy", LifecycleInterface::onDestroy);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        each("onActivityResult", l -> l.onActivityResult(requestCode, resultCode, data));
    }

    public void onNewIntent(Intent intent) {
        each("onNewIntent", l -> l.onNewIntent(intent));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        each("onWindowFocusChanged", l -> l.onWindowFocusChanged(hasFocus));
    }

    /**
     * Permission results go only to PermissionsManager; the lifecycle receivers never see them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The login result listener; the login module reports through getLoginCallback(). */
    public void setLoginCallback(SDKLoginCallback callback) {
        loginCallback = callback;
    }

    public SDKLoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * SDKPayApi holds the pay callback, unlike the login callback, which this class keeps itself.
     */
    public void setPayCallback(SDKPayCallback callback) {
        com.q1.sdk.business.SDKPayApi.getInstance().setPayCallback(callback);
    }

    public void requestPermissions(String permissionType, String[] permissions, PermissionManagerImp.PermissionCallback callback) {
        PermissionsManager.getInstance().requestPermissions(permissionType, permissions, callback);
    }

    public boolean hasPermission(String permission) {
        return PermissionsManager.getInstance().hasPermission(permission);
    }

    public void openUrl(String url, boolean showLoading, boolean showBack) {
        WebViewManager.getInstance().openUrl(url, showLoading, showBack);
    }

    public void openH5Url(String url) {
        openH5Url(url, false);
    }

    public void openH5Url(String url, boolean isHalf) {
        WebViewManager.getInstance().openH5Url(url, isHalf);
    }

    public boolean isEmulator() {
        return AppParameter.device().isEmulator();
    }

    /**
     * Builds a new Configuration on every call; nothing here keeps or shares it.
     */
    public Configuration getConfiguration() {
        return new Configuration();
    }

    public void requestRateView() {
        SDKExpandApi.getInstance().requestRateView();
    }

    /**
     * Looked up on each use; the result is null when the Firebase push platform is missing or of
     * another type.
     */
    private static PushPlatform push() {
        return platform(PushPlatformManager.getInstance(), PlatformConstants.Firebase, PushPlatform.class);
    }

    public void setPushListener(FirebaseExt.FirebaseListener listener) {
        PushPlatform p = push();
        if (p != null) {
            p.setPushListener(listener);
        }
    }

    public String getFirebaseToken() {
        PushPlatform p = push();
        // Gives "" rather than null when there is no push platform.
        return p == null ? "" : p.getToken();
    }
}
