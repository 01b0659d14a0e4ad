/*
 * Hooks Google Play services into the host activity's lifecycle for two jobs: a one-off report of
 * the install referrer, and an in-app update gated by cached remote config. onCreate builds the
 * AppUpdateManager and the referrer client, starts the referrer connection, then compares the
 * current version code with the configured target and launches either the immediate or the
 * flexible flow. Both flows fetch AppUpdateInfo asynchronously, track a startUpdateInApp event and
 * open Play's update UI with REQUEST_CODE_UPDATE, whose result comes back through
 * onActivityResult. onResume restarts an update still in progress, and onDestroy unregisters the
 * flexible flow's install listener. onCreate must run before onResume, onDestroy or either start
 * method, because they all use the appUpdateManager it assigns.
 */
package com.q1.sdk.expand.platform.update;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.service.CacheFactory;
import com.q1.sdk.common.service.repository.ConfigRepository;
import com.q1.sdk.expand.ExpandPlatform;
import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.window.interf.UpdateConfirmCallback;
import com.q1.sdk.window.ui.manager.CommonUIWindow;
import com.q1.sdk.window.ui.manager.UIManager;

public class UpdateSDK extends ExpandPlatform {
    /**
     * Request code passed to each startUpdateFlowForResult call in this class; onActivityResult
     * ignores results carrying any other code.
     */
    public static final int REQUEST_CODE_UPDATE = 8889;
    /** 是否上传了推荐来源 */
    private static final String SP_KEY_REPORT_INSTALL_REFERRER = "report_install_referrer";
    /**
     * Null until onCreate assigns it, so every lifecycle method that uses it depends on onCreate
     * having run first.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Platform tag plus a trailing space, prefixed to the referrer log lines.
     */
    private static final String TAG = PlatformConstants.Update.getPlatformTag() + " ";
    /**
     * Stays null when the install-referrer library cannot be built, which startConnection treats
     * as the dependency not being integrated.
     */
    private InstallReferrerClient referrerClient;
    private InstallReferrerStateListener referrerStateListener;
    /** The flexible flow's install listener, released at onDestroy. */
    private InstallStateUpdatedListener installListener;

    /**
     * No work at application init; all setup happens in onCreate.
     */
    @Override
    public void appInit(CommonConfig commonConfig, Application application) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        appUpdateManager = AppUpdateManagerFactory.create(Q1ContextWrapper.getContext());

        // 获取 InstallReferrer
        try {
            // Catching Throwable lets the class keep working when the install-referrer library is
            // absent at runtime; referrerClient then stays null and the update check below still
            // runs.
            referrerClient = InstallReferrerClient.newBuilder(Q1ContextWrapper.getContext()).build();
            referrerStateListener = new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only OK leads to a report; FEATURE_NOT_SUPPORTED, SERVICE_UNAVAILABLE and
                    // any other code end quietly without setting the flag, so the next onCreate
                    // tries again.
                    switch (responseCode) {
                        // 获取到应答
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                // Anything thrown from here to the flag write is caught and only
                                // printed, which leaves the flag unset and allows a retry on a
                                // later launch.
                                ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                                String installReferrer = referrerDetails.getInstallReferrer();
                                /** 应用下载点击的时间戳（以秒为单位）仅 Google Play 安装来源。 */
                                long referrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
                                /** 仅适用于 Google Play 的安装开始时间戳（以秒为单位） */
                                long installBeginTimestampSeconds = referrerDetails.getInstallBeginTimestampSeconds();
                                /** 应用下载点击的时间戳（以秒为单位）仅适用于 Google Play 安装来源。该参数的值与 Google Play 服务器记录的点击时间非常接近，以帮助检测可疑事件。 */
                                long referrerClickTimestampServerSeconds = referrerDetails.getReferrerClickTimestampServerSeconds();
                                /** 应用安装开始的时间戳（以秒为单位）仅适用于 Google Play 安装来源。 * 该参数的值与 Google Play 服务器记录的安装时间非常接近，以帮助检测可疑事件。 */
                                long installBeginTimestampServerSeconds = referrerDetails.getInstallBeginTimestampServerSeconds();
                                /** 应用的版本 */
                                String installVersion = referrerDetails.getInstallVersion();
                                /** 是否为 Google Play 即刻体验安装参数 */
                                boolean googlePlayInstantParam = referrerDetails.getGooglePlayInstantParam();
                                SDKLogger.d("install_referrer:" + installReferrer);
                                SDKLogger.d("referrer_click_timestamp_seconds:" + referrerClickTimestampSeconds);
                                SDKLogger.d("install_begin_timestamp_seconds:" + installBeginTimestampSeconds);
                                SDKLogger.d("referrer_click_timestamp_server_seconds:" + referrerClickTimestampServerSeconds);
                                SDKLogger.d("install_begin_timestamp_server_seconds:" + installBeginTimestampServerSeconds);
                                SDKLogger.d("install_version:" + installVersion);
                                SDKLogger.d("google_play_instant:" + googlePlayInstantParam);
                                // 上报
                                SDKReporterUtils.track(EventEnums.adInstallReferrer,
                                        ParamsHelper.createParams()
                                                .put("install_referrer", installReferrer)
                                                .put("referrer_click_timestamp_seconds", referrerClickTimestampSeconds)
                                                .put("install_begin_timestamp_seconds", installBeginTimestampSeconds)
                                                .put("referrer_click_timestamp_server_seconds", referrerClickTimestampServerSeconds)
                                                .put("install_begin_timestamp_server_seconds", installBeginTimestampServerSeconds)
                                                .put("install_version", installVersion)
                                                .put("google_play_instant", googlePlayInstantParam)
                                                .build(), getTag());
                                // The flag below is written only when tracking and closing the
                                // connection both finished without throwing.
                                referrerClient.endConnection();
                                // 上报成功，后续无需上报
                                SpUtils.putBoolean(SP_KEY_REPORT_INSTALL_REFERRER, true);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                        // API 不可用
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            break;
                        // 连接不到 Goole Play 服务
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // Reconnects on disconnect; startConnection returns early once the flag has
                    // been set, so this stops after a successful report.
                    startConnection();
                }
            };
        } catch (Throwable t) {
            SDKLogger.w(TAG + "install_referrer 未集成");
        }
        // Runs even if building the client failed; the null check in startConnection covers that
        // case.
        startConnection();

        // 在应用启动时，启动检查更新任务
        int isUpdateInApp = CacheFactory.obtainRepository(ConfigRepository.class).getIsUpdateInApp();

        // Only 0 disables the feature; any other value goes on to the version checks.
        if (isUpdateInApp == 0) {
            SDKLogger.d("应用内更新功能未开启，直接跳过");
            return;
        }
        int targetVersionCode = CacheFactory.obtainRepository(ConfigRepository.class).getTargetVersionCode();
        // A missing or unset target of 0 stops here, before the current version is read.
        if (targetVersionCode <= 0) {
            SDKLogger.w("targetVersionCode 必须为正整数");
            return;
        }
        int currentVersionCode = AppParameter.getAppVerCode();
        SDKLogger.w("currentVersionCode:" + currentVersionCode);
        if (currentVersionCode <= 0) {
            SDKLogger.w("currentVersionCode 获取异常");
            return;
        }
        // Worked example: target 125 with current 120 passes and an update flow starts; current
        // 125 or 130 returns here.
        if (currentVersionCode >= targetVersionCode) {
            SDKLogger.d("currentVersionCode >= targetVersionCode 不触发更新");
            return;
        }

        // Only 1 selects the immediate flow; 0, 2 or any other value falls through to the flexible
        // flow.
        int updateType = CacheFactory.obtainRepository(ConfigRepository.class).getUpdateType();
        if (updateType == 1) {
            SDKLogger.d("触发立即更新 updateType：" + updateType);
            startImmediateUpdate();
        } else {
            SDKLogger.d("触发灵活更新 updateType：" + updateType);
            startFlexibleUpdate();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // When Play reports that an update started by the app is still in progress, the flow is
        // started again with the configured type, so its screen comes back on resume.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((appUpdateInfo) -> {
            // 如果开发者触发的更新仍在进行中，需要恢复更新流程
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                SDKLogger.d("onResume:1 startUpdateFlowForResult");
                try {
                    // The resumed flow's type is read again from the cached updateType with the
                    // same rule as onCreate, where 1 means immediate and anything else flexible.
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            Q1ContextWrapper.getMainActivity(),
                            AppUpdateOptions.newBuilder(CacheFactory.obtainRepository(ConfigRepository.class).getUpdateType() == 1
                                    ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE).build(),
                            REQUEST_CODE_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    SDKLogger.w("onResume: ImmediateUpdate error:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Only the listener from the latest startFlexibleUpdate is held; it is null when no
        // flexible flow reached registration, so nothing is unregistered.
        if (installListener != null) appUpdateManager.unregisterListener(installListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; nothing here retries or reports them, and a result code
        // matching none of the three checks is ignored.
        if (requestCode == REQUEST_CODE_UPDATE) {
            if (resultCode == Activity.RESULT_OK) {
                SDKLogger.i("用户已接受更新");
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                SDKLogger.i("用户已拒绝或取消更新");
            }
            if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                SDKLogger.i("发生了一些其他错误，使得用户无法同意更新或更新无法继续进行");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRestart() {

    }

    /**
     * No API requests are served here, so the callback is never invoked.
     */
    @Override
    public void requestApi(ExpandData expandData, ExpandCallback callback) {

    }

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.Update;
    }

    /**
     * 触发立即更新
     */
    public void startImmediateUpdate() {
        // Only a successful task is handled; if fetching update info fails, nothing is logged and
        // no flow starts.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Requires UPDATE_AVAILABLE; an update already in progress is picked up by onResume
            // instead.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        SDKLogger.d("startImmediateUpdate:1 startUpdateFlowForResult");
                        // The event is tracked before the flow starts, so it is recorded even when
                        // startUpdateFlowForResult throws.
                        SDKReporterUtils.track(EventEnums.startUpdateInApp, ParamsHelper.createParams()
                                .put("AppUpdateType", "IMMEDIATE")
                                .put("currentVersionCode", AppParameter.getAppVerCode())
                                .put("targetVersionCode", CacheFactory.obtainRepository(ConfigRepository.class).getTargetVersionCode())
                                .put("restartDialog", CacheFactory.obtainRepository(ConfigRepository.class).getRestartDialog())
                                .build(), getTag());
                        // Play shows its blocking update screen over the main activity, and the
                        // outcome arrives in onActivityResult under REQUEST_CODE_UPDATE.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                Q1ContextWrapper.getMainActivity(),
                                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                                REQUEST_CODE_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        SDKLogger.w("startImmediateUpdate: ImmediateUpdate error:" + e.getMessage());
                    }
                } else {
                    SDKLogger.d("startImmediateUpdate:1 ImmediateUpdate is not allowed");
                }
            } else {
                SDKLogger.i("startImmediateUpdate:" + appUpdateInfo.updateAvailability() + " not update available");
            }
        });
    }

    /**
     * 触发灵活更新，下载完成后根据配置决定是否弹出确认重启弹窗
     */
    public void startFlexibleUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Built fresh on each call; Play invokes it on every install state change of
                    // the flexible download.
                    InstallStateUpdatedListener listener = state -> {
                        if (state.installStatus() == InstallStatus.DOWNLOADING) {
                            // Progress is only logged as bytes so far over total, for example
                            // 5242880/10485760 at the halfway point.
                            long bytesDownloaded = state.bytesDownloaded();
                            long totalBytesToDownload = state.totalBytesToDownload();
                            // 更新进度
                            SDKLogger.d("startFlexibleUpdate:0 FlexibleUpdate downloading:" + bytesDownloaded + "/" + totalBytesToDownload);
                        }
                        // DOWNLOADED means the package is on the device but not installed;
                        // completeUpdate installs it and restarts the app.
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            SDKLogger.d("startFlexibleUpdate:0 FlexibleUpdate downloaded");
                            // 判断是否需要弹出确认重启弹窗
                            int restartDialog = CacheFactory.obtainRepository(ConfigRepository.class).getRestartDialog();
                            // Only 1 asks the user first; any other value completes the update at
                            // once.
                            if (restartDialog == 1) {
                                SDKLogger.d("startFlexibleUpdate:0 弹出确认更新弹窗");
                                UIManager.getInstance().show(CommonUIWindow.UpdateConfirmDialog, new UpdateConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // The dialog is released before completeUpdate, which
                                        // restarts the app.
                                        UIManager.getInstance().release(CommonUIWindow.UpdateConfirmDialog);
                                        SDKLogger.d("startFlexibleUpdate:0 用户确认安装重启");
                                        appUpdateManager.completeUpdate();
                                    }

                                    @Override
                                    public void onRefuse() {
                                        // Refusing only closes the dialog; the downloaded update
                                        // stays uninstalled, and nothing in this listener asks
                                        // again.
                                        UIManager.getInstance().release(CommonUIWindow.UpdateConfirmDialog);
                                        SDKLogger.d("startFlexibleUpdate:0 用户拒绝安装重启");
                                    }
                                });
                            } else {
                                SDKLogger.d("startFlexibleUpdate:0 不弹出确认更新弹窗");
                                appUpdateManager.completeUpdate();
                            }
                        }
                    };
                    // Registered before the flow starts so no state change from the download is
                    // missed, and kept in installListener so onDestroy can unregister it.
                    appUpdateManager.registerListener(listener);
                    installListener = listener;
                    try {
                        SDKLogger.d("startFlexibleUpdate:0 startUpdateFlowForResult");
                        // As in the immediate flow, the event is tracked before the flow is
                        // launched, including when the launch throws.
                        SDKReporterUtils.track(EventEnums.startUpdateInApp, ParamsHelper.createParams()
                                .put("AppUpdateType", "FLEXIBLE")
                                .put("currentVersionCode", AppParameter.getAppVerCode())
                                .put("targetVersionCode", CacheFactory.obtainRepository(ConfigRepository.class).getTargetVersionCode())
                                .put("restartDialog", CacheFactory.obtainRepository(ConfigRepository.class).getRestartDialog())
                                .build(), getTag());
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                Q1ContextWrapper.getMainActivity(),
                                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                REQUEST_CODE_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        SDKLogger.w("startFlexibleUpdate: FlexibleUpdate error:" + e.getMessage());
                    }
                } else {
                    SDKLogger.d("startFlexibleUpdate:0 FlexibleUpdate is not allowed");
                }
            } else {
                SDKLogger.i("startFlexibleUpdate:" + appUpdateInfo.updateAvailability() + " not update available");
            }
        });
    }

    private void startConnection() {
        // 已经成功上报，不再上报
        if (SpUtils.getBoolean(SP_KEY_REPORT_INSTALL_REFERRER, false)) {
            SDKLogger.w(TAG + "引荐信息已上报，不再上报");
            return;
        }
        // 依赖未集成，不再上报
        if (referrerClient == null) {
            SDKLogger.w(TAG + "install_referrer 未集成");
            return;
        }
        // Asynchronous; the outcome arrives at onInstallReferrerSetupFinished in the listener
        // built in onCreate.
        referrerClient.startConnection(referrerStateListener);
    }
}
