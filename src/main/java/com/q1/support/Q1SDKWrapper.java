/*
 * Static bridge between the game and the SDK: each public method passes a game call on to SDKApi,
 * SDKLoginApi, SDKPayApi, ReportApi or the customer, share, CMP and open APIs, and turns their
 * results into the game's IQ1 callbacks. init must run first, because it builds the CommonConfig
 * with the ad and customer settings and stores the application context and the channel and pay
 * types that later calls read. onCreate then installs the shared login, pay and share listeners,
 * which send asynchronous results through CallbackMgr. The login, binding, pay and product methods
 * register the game's callback with CallbackMgr and then start the SDK flow. The channel type, pay
 * type, Google points and AIHelp callbacks are static state shared by every caller.
 */
package com.q1.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.SDKAdApi;
import com.q1.sdk.SDKApi;
import com.q1.sdk.SDKCacheApi;
import com.q1.sdk.SDKCustomerApi;
import com.q1.sdk.SDKLoginApi;
import com.q1.sdk.business.SDKPayApi;
import com.q1.sdk.SDKShareApi;
import com.q1.sdk.ad.server.callback.OnAdjustListener;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdTTConfigData;
import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustConfigData;
import com.q1.sdk.ad.server.data.AdjustEventFailure;
import com.q1.sdk.ad.server.data.AdjustEventSuccess;
import com.q1.sdk.ad.server.data.AdjustLogLevel;
import com.q1.sdk.ad.server.data.AdjustSessionFailure;
import com.q1.sdk.ad.server.data.AdjustSessionSuccess;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.business.Q1SdkOpenApi;
import com.q1.sdk.business.abroad.callback.PermissionCallback;
import com.q1.sdk.business.open.SDKOpenExpandApi;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1CMPCallback;
import com.q1.sdk.callback.IQ1ImageStatusResultCallback;
import com.q1.sdk.callback.IQ1PrivacyCallback;
import com.q1.sdk.callback.IQ1QueryDetailCallback;
import com.q1.sdk.callback.IQ1SDKAIHelpOnMessageCountArrivedCallback;
import com.q1.sdk.callback.IQ1SDKCallback;
import com.q1.sdk.callback.IQ1SDKEmailCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.IQ1SdkProductsInfoCallback;
import com.q1.sdk.callback.IQ1SessionCallback;
import com.q1.sdk.callback.IQ1ShareCallback;
import com.q1.sdk.callback.IQ1UploadImageCallback;
import com.q1.sdk.callback.Q1SDKListener;
import com.q1.sdk.cmp.server.callback.BcCmpListenter;
import com.q1.sdk.cmp.server.callback.GoogleCmpListenter;
import com.q1.sdk.cmp.server.data.PrivacyPolicySetting;
import com.q1.sdk.cmp.server.data.PrivacyStatus;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.sdk.common.app.PermissionManagerImp;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.Configuration;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.ChannelType;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.customer.server.data.v2.UserConfig;
import com.q1.sdk.customer.server.ipm.AihelpCallback;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;
import com.q1.sdk.login.server.LoginFunSDK;
import com.q1.sdk.login.server.callback.SDKLoginCallback;
import com.q1.sdk.login.server.constants.EmailType;
import com.q1.sdk.login.server.data.LoginResult;
import com.q1.sdk.login.server.error.BindingError;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.open.SDKOpenApi;
import com.q1.sdk.open.SDKOpenCmpApi;
import com.q1.sdk.business.open.SDKOpenPayApi;
import com.q1.sdk.open.SDKOpenUnitedApi;
import com.q1.sdk.pay.server.callback.QueryDetailCallback;
import com.q1.sdk.pay.server.callback.SDKPayCallback;
import com.q1.sdk.pay.server.data.GooglePointsData;
import com.q1.sdk.pay.server.data.PayParams;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.sdk.pay.server.data.ProductCachedResult;
import com.q1.sdk.pay.server.data.ProductDetail;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.share.server.callback.ShareCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1SDKWrapper {
    public static final String TAG = "Q1SDKWrapper_class";

    private static boolean m_isDebug;
    /**
     * Application context saved by init and read by getString, so getString called before init
     * throws a NullPointerException.
     */
    private static Context sApplicationContext;

    //
    // Initialize SDK
    //

    private static AdFunConfig createAdFunConfig() {
        // Builds the ad configuration holding the Adjust settings; init then adds the TikTok entry
        // to this same object before handing it to CommonConfig.
        AdFunConfig adFunConfig = new AdFunConfig();
        AdjustConfigData adjustConfigData = new AdjustConfigData();
        // The listener only logs attribution and deep links, ignores the session and event
        // tracking outcomes, and returns true from launchReceivedDeeplink for every link.
        adjustConfigData.setListener(new OnAdjustListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d(TAG, "createAdFunConfig 获取归因信息: " + GsonUtils.toJson(attribution));
            }

            @Override
            public boolean launchReceivedDeeplink(Uri deepLink) {
                Log.d(TAG, "launchReceivedDeeplink:" + GsonUtils.toJson(deepLink));
                return true;
            }

            @Override
            public void getDeeplinkData(Uri deepLink) {
                Log.d(TAG, "getDeeplinkData:" + GsonUtils.toJson(deepLink));
            }

            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {

            }

            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {

            }

            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {

            }

            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {

            }
        });
        // Adjust logging is VERBOSE whatever debug flag init received, since this method takes no
        // flag; the other switches turn off cost data, background sending, preinstall tracking and
        // both child-compliance modes.
        adjustConfigData.setLogLevel(AdjustLogLevel.VERBOSE);
        adjustConfigData.setCostDataInAttribution(false);
        adjustConfigData.setSendInBackground(false);
        adjustConfigData.setPreinstallTrackingEnabled(false);
        adjustConfigData.setCoppaCompliance(false);
        adjustConfigData.setPlayStoreKidsCompliance(false);

        adFunConfig.addConfig(PlatformConstants.Adjust, adjustConfigData);
        return adFunConfig;
    }

    public static boolean init(final Application app, int channelType, int payType, boolean isQ1Debug) {
        Log.d(TAG, "init   channelType:" + channelType +"  payType:" + payType + "isQ1Debug:" + isQ1Debug);
        // The context is stored first so getString works after init; the channel and pay types set
        // next are the static values that userBindingCallback, thridLogin and pay read later.
        sApplicationContext = app.getApplicationContext();
        setChannelType(channelType);
        setPayType(payType);

        AdFunConfig adFunConfig = createAdFunConfig();

        //初始化TikTok
        AdTTConfigData adTTConfigData = new AdTTConfigData();
        // TikTok gets DEBUG logging only in debug builds and otherwise keeps its default level;
        // automatic in-app purchase tracking is on in both cases.
        if (isQ1Debug) {
            adTTConfigData.setLogLevel(AdTTConfigData.LogLevel.DEBUG);
        }
        adTTConfigData.setEnableAutoIapTrack(true);
        adTTConfigData.setOpenDebugMode(isQ1Debug);
        adFunConfig.addConfig(PlatformConstants.Tiktok, adTTConfigData);


        // CommonConfig carries the channel type again, plus the AD and CUSTOMER function configs;
        // toasts are on and forced binding is off.
        CommonConfig config = new CommonConfig.CommonConfigBuilder()
                .logLevel(1)
                .channelType(channelType)
                .canForceBinding(false)
                .needShowToast(true)
                .addFunctionConfig(FunctionConstants.AD, adFunConfig)
                .addFunctionConfig(FunctionConstants.CUSTOMER, new FunctionConfig() {
                    @Override
                    public <T> T getFunData() {
                        // Each getFunData call builds a new AihelpCallback and returns it through
                        // an unchecked cast, so the caller must ask for an AihelpCallback type.
                        // The callback reads the static iq1SDKCallback and
                        // messageCountArrivedCallback when an event fires, not when it is built,
                        // so callbacks set later by aiHelpInit still receive events.
                        AihelpCallback aihelpCallback = new AihelpCallback() {
                            @Override
                            public void onAIHelpInitialized(boolean isInited, String message) {
                                Log.d("onAIHelpInitialized", "aihlep init suc");
                                //初始化完成回调
                                if(iq1SDKCallback != null){
                                    // Fires whatever the isInited value, and only if aiHelpInit
                                    // already stored a callback. aiHelpInit has the customer
                                    // module replay a notification that came before it.
                                    iq1SDKCallback.onInitialized();
                                }
                            }

                            @Override
                            public void onMessageCountArrived(int msgCount) {
                                Log.d("onMessageCountArrived", "msgCount:=" + msgCount);
                                // Message counts are dropped while aiHelpInit has not yet stored a
                                // listener.
                                if(messageCountArrivedCallback != null) {
                                    messageCountArrivedCallback.onMessageCountArrived(msgCount);
                                }
                                //收到有消息回复
                                //msgCount: 有x条消息回复
                            }

                            @Override
                            public void onNetworkCheckResult(String networkCheckResult) {
                                // 网络质量检测结果回调
                            }

                            @Override
                            public void onOperationUnreadChanged(boolean isNew) {
                                //工单内容更新回调
                            }
                        };

                        return (T)aihelpCallback;
                    }
                })
                .build();
        // appInit receives the Application itself rather than the stored context; init returns
        // true whatever appInit does.
        SDKApi.getInstance().appInit(config, app);
        return true;
    }


    /**
     * The single login listener, installed by onCreate, turns SDK login and binding results into
     * CallbackMgr dispatches that reach the game callbacks the login and binding methods
     * registered.
     */
    private static SDKLoginCallback sdkLoginCallback = new SDKLoginCallback() {
        @Override
        public void onSuccess(LoginResult result) {
            Log.d(TAG, "SDKLoginCallback() called onSuccess: reult = [" + result + "]");
            // One success path serves both flows: a result flagged as binding goes to the binding
            // callback, and any other result delivers its UserInfo as a login.
            if (result.isBinding()) {
                //绑定成功
                CallbackMgr.dispatchBindingSuc(result);
            } else {
                UserInfo userInfo = result.getUserInfo();
                userInfo.getExtra();
                CallbackMgr.dispatchLoginSuc(userInfo);
            }
        }

        @Override
        public void onError(LoginError e) {
            // Errors are split by type: a BindingError goes to the binding callback as a whole,
            // while any other LoginError is reduced to its code and tip message; the developer
            // message is only logged.
            int errorCode = e.getErrorCodeInt();
            String tipMessage = e.getTipMessage();
            String devMessage = e.getErrorMessage();
            Log.d(TAG, "SDKLoginCallback() called onError: errorCode = " + errorCode + "; tipMessage = " + tipMessage + "; devMessage = " + devMessage);

            // 区分登录和绑定错误
            if (e instanceof BindingError) {
                // 绑定失败
                CallbackMgr.dispatchBindingFailed(e);
            } else {
                // 登录失败
                CallbackMgr.dispatchLoginFailed(e.getErrorCodeInt(), e.getTipMessage());
            }
        }

        @Override
        public void onLogout() {
            // A logout coming from the SDK is reported to the game as an account switch.
            Log.d(TAG, "SDKLoginCallback() called onLogout");
            // 通知游戏切换账号
            CallbackMgr.dispatchSwitchAccount();
        }
    };

    /**
     * 监听支付回调
     */
    private static SDKPayCallback sdkPayCallback = new SDKPayCallback() {
        @Override
        public void onSuccess(PayResult result) {
            // The pay listener installed by onCreate passes the PayResult on when a payment
            // succeeds, and only the code and tip message when it fails, the same way the login
            // listener handles errors.
            Log.d(TAG, "SDKPayCallback() called onSuccess: reult = [" + result + "]");
            CallbackMgr.dispatchPaySuc(result);
        }

        @Override
        public void onError(PayError e) {
            int errorCode = e.getErrorCodeInt();
            String tipMessage = e.getTipMessage();
            String devMessage = e.getErrorMessage();
            Log.d(TAG, "SDKPayCallback() called onError: errorCode = " + errorCode + "; tipMessage = " + tipMessage + "; devMessage = " + devMessage);

            CallbackMgr.dispatchPayFailed(e.getErrorCodeInt(), e.getTipMessage());
        }
    };

    //
    // 配置回调
    //
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Forwards the creation event, then installs the login, pay and share listeners; this
        // class sets them nowhere else, so onCreate must run before the game starts login, pay or
        // share calls.
        SDKApi.getInstance().onCreate(activity, savedInstanceState);
        SDKApi.getInstance().setLoginCallback(sdkLoginCallback);
        SDKApi.getInstance().setPayCallback(sdkPayCallback);
        // Share outcomes go to CallbackMgr, which holds the callback given to the facebookShare
        // methods.
        SDKShareApi.getInstance().setShareCallback(new ShareCallback() {
            @Override
            public void onSuccess() {
                CallbackMgr.dispatchShareSuc();
            }

            @Override
            public void onFailed(String msg) {
                CallbackMgr.dispatchShareFailed(msg);
            }

            @Override
            public void onCancel() {
                CallbackMgr.dispatchShareCancel();
            }
        });
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
        // Each lifecycle method here logs and passes the host Activity event to SDKApi unchanged,
        // so the game must call it from the matching Activity callback.
        SDKApi.getInstance().onResume();
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
        SDKApi.getInstance().onStart();
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
        SDKApi.getInstance().onPause();
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
        SDKApi.getInstance().onStop();
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
        SDKApi.getInstance().onDestroy();
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
        SDKApi.getInstance().onRestart();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult ");
        SDKApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        SDKApi.getInstance().onNewIntent(intent);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        SDKApi.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        SDKApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void requestPermission(String permissionType, String[] permissions, final PermissionCallback callback) {
        Log.d(TAG, "requestPermission");
        // Adapts the SDK's PermissionManagerImp callback to the game-facing PermissionCallback and
        // passes each list through; callback must not be null, because every branch calls it
        // directly.
        SDKApi.getInstance().requestPermissions(permissionType, permissions, new PermissionManagerImp.PermissionCallback() {
            @Override
            public void onPermissionsGranted(List<String> permissions) {
                callback.onPermissionsGranted(permissions);
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
                callback.onPermissionsDenied(permissions);
            }

            @Override
            public void onPermissionsPermanentlyDenied(List<String> permissions) {
                callback.onPermissionsPermanentlyDenied(permissions);
            }
        });
    }

    //
    // ACCOUNTS
    //

    public static boolean hasPermission(String permission) {
        Log.d(TAG, "hasPermission");
        // Checks one permission at once and returns the answer directly, unlike the asynchronous
        // requestPermission.
        return SDKApi.getInstance().hasPermission(permission);
    }

    public static void getLatestSession(IQ1SessionCallback callback) {
        Log.d(TAG, "getLatestSession");
        // The result comes back through this one-off LoginCallback instead of CallbackMgr: success
        // passes only the session, an error passes the code and developer message, and a logout
        // during the refresh reaches neither method of callback.
        SDKLoginApi.getInstance().refreshSession(new LoginFunSDK.LoginCallback() {
            @Override
            public void onSuccess(LoginResult result) {
                callback.success(result.getSession());
            }

            @Override
            public void onError(LoginError e) {
                callback.failure(e.getErrorCodeInt(), e.getErrorMessage());
            }

            @Override
            public void onLogout() {
            }
        });
    }

    public static void login(IQ1SdkLoginCallback callback) {
        Log.d(TAG, "login");
        // Every login entry point keeps the same order: the game callback is registered with
        // CallbackMgr first and the SDK flow starts second, so the shared login listener has a
        // target when the result arrives.
        CallbackMgr.registerLoginCallback(callback);

        SDKLoginApi.getInstance().autoLogin();
    }

    public static EmailType fromInt(int value) {
        // Linear search over the EmailType values by their numeric type; an unknown value throws
        // IllegalArgumentException, so emailSending, emailQueryBindAndSending and emailBinding
        // fail before any request is sent or any callback is registered.
        for (EmailType type : EmailType.values()) {
            if (type.getType() == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid EmailType value: " + value);
    }

    public static void emailSending(String email, int type,final IQ1SDKEmailCallback emailCallback) {
        Log.d(TAG, "emailSending" + email + ":" + type);
        EmailType emType = fromInt(type);
        // Both outcomes call onEmailSendCodeSuccess and the first argument tells them apart:
        // success passes the SDK's Integer and an empty message, failure passes the error code and
        // message. The caller's int type is echoed back unchanged.
        SDKLoginApi.getInstance().emailSending(email, emType, new IQ1Callback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                Log.d(TAG, "emailSending onSuccess:" + data);
                //游戏自定义逻辑
                emailCallback.onEmailSendCodeSuccess(true,type,data,"");
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.d(TAG, "emailSending onError:" + errorCode + " , 错误信息：" + message);
                //游戏自定义逻辑
                emailCallback.onEmailSendCodeSuccess(false,type,errorCode,message);
            }
        });
    }

    public static void emailQueryBindAndSending(String email, int type,final IQ1SDKEmailCallback emailCallback) {
        Log.d(TAG, "emailQueryBindAndSending" + email + ":" + type);
        EmailType emType = fromInt(type);
        // Same callback contract as emailSending; only the SDK call differs.
        SDKLoginApi.getInstance().emailQueryBindAndSending(email, emType, new IQ1Callback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                Log.d(TAG, "emailQueryBindAndSending onSuccess:" + data);
                //游戏自定义逻辑
                emailCallback.onEmailSendCodeSuccess(true,type,data,"");
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.d(TAG, "emailQueryBindAndSending onError:" + errorCode + " , 错误信息：" + message);
                //游戏自定义逻辑
                emailCallback.onEmailSendCodeSuccess(false,type,errorCode,message);
            }
        });
    }

    public static void emailBinding(String email,String code, int type,IQ1BindingCallback callback) {
        Log.d(TAG, "emailBinding" + email + " code:***" +" type:" + type);
        EmailType emType = fromInt(type);
        // The binding result arrives later through the shared login listener, which dispatches it
        // as binding success or as a BindingError to the callback registered here.
        CallbackMgr.registerBindingCallback(callback);
        SDKLoginApi.getInstance().emailBinding(email,code,emType);
    }

    public static void emailCheck(String email, String code, int type,IQ1SDKEmailCallback callback) {
        Log.d(TAG, "emailCheck" + email + " code:***");
        // type is not looked up in EmailType here; it is only echoed back to onEmailCheckSuccess,
        // with the same true or false, data or error-code pattern as emailSending.
        SDKLoginApi.getInstance().emailCheck(email, code,  new IQ1Callback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                Log.d(TAG, "emailCheck onSuccess:" + data);
                //游戏自定义逻辑
                callback.onEmailCheckSuccess(true,type,data,"");
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.d(TAG, "emailCheck onError:" + errorCode + " , 错误信息：" + message);
                //游戏自定义逻辑
                callback.onEmailCheckSuccess(false,type,errorCode,message);
            }
        });
    }

    public static void emailLogin(String email, String code, int type,IQ1SdkLoginCallback callback) {
        Log.d(TAG, "emailLogin" + email + " code:***" +" type:" + type);
        // The login result reaches callback through the shared login listener and CallbackMgr.
        CallbackMgr.registerLoginCallback(callback);
        SDKLoginApi.getInstance().emailLogin(email, code);
    }

    public static void userBind(int channelId) {
        Log.d(TAG, "userBind  platform：" + channelId);
        // Codes 2, 3, 4, 16 and 9999 pick a platform, and every other value, including 0 and 1,
        // binds Google. This overload registers no callback, so the result goes to whatever
        // binding callback CallbackMgr already holds.
        if (channelId == 2){
            // 绑定Facebook
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Facebook);
        }
        else if(channelId == 3){
            // 绑定华为游戏
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Huawei);
        }
        else if(channelId == 4){
            //绑定亚马逊
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Amazon);
        }
        else if(channelId == 16){
            // 绑定Twitter
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Twitter);
        }
        else if(channelId == 9999){
            // 绑定邮箱
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Email);
        }
        else {
            // 绑定Google
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.GOOGLE);
        }
    }

    public static void userBind(int channelId, IQ1BindingCallback callback) {
        Log.d(TAG, "userBind  platform：" + channelId);
        // Same platform mapping as the overload without a callback; registering first lets the
        // binding result from the shared login listener reach this callback.
        CallbackMgr.registerBindingCallback(callback);
        if (channelId == 2){
            // 绑定Facebook
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Facebook);
        }
        else if(channelId == 3){
            // 绑定华为游戏
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Huawei);
        }
        else if(channelId == 4){
            //绑定亚马逊
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Amazon);
        }
        else if(channelId == 16){
            // 绑定Twitter
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Twitter);
        }
        else if(channelId == 9999){
            // 绑定邮箱
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.Email);
        }
        else {
            // 绑定Google
            SDKLoginApi.getInstance().bindingThird(PlatformConstants.GOOGLE);
        }
    }

    public static void showBindingView(){
        Log.d(TAG, "showBindingView");
    }

    /**
     * Channel type stored by setChannelType, which init calls; it is 0 until then.
     */
    private static int channelType;
    public static void userBindingCallback(IQ1BindingCallback callback) {
        Log.d(TAG, "userBindingCallback");
        // The callback is registered only when the stored channel type equals the CHANNEL_TW3
        // code; for any other channel the call only logs.
        if(channelType == ChannelType.CHANNEL_TW3.getChannelCode()){
            CallbackMgr.registerBindingCallback(callback);
        }
    }

    public static void guestLogin(IQ1SdkLoginCallback callback) {
        Log.d(TAG, "guestLogin");
        CallbackMgr.registerLoginCallback(callback);
        SDKLoginApi.getInstance().guestLogin();
    }

    public static void googleLogin(IQ1SdkLoginCallback callback) {
        Log.d(TAG, "googleLogin");
        CallbackMgr.registerLoginCallback(callback);

        SDKLoginApi.getInstance().googleLogin();
    }

    public static void twitterLogin(IQ1SdkLoginCallback callback) {
        Log.d(TAG, "twitterLogin");
        CallbackMgr.registerLoginCallback(callback);

        SDKLoginApi.getInstance().twitterLogin();
    }

    public static void hwLogin(IQ1SdkLoginCallback callback) {
        Log.d(TAG, "hwLogin");
        CallbackMgr.registerLoginCallback(callback);

        SDKLoginApi.getInstance().hwLogin();
    }

    public static void facebookLogin(IQ1SdkLoginCallback callback) {
        Log.d(TAG, "facebookLogin");
        CallbackMgr.registerLoginCallback(callback);

        SDKLoginApi.getInstance().facebookLogin();
    }

    public static void amazonLogin(IQ1SdkLoginCallback callback) {
        Log.d(TAG, "amazonLogin");
        CallbackMgr.registerLoginCallback(callback);
        SDKLoginApi.getInstance().amazonLogin();
    }

    public static void logout() {
        Log.d(TAG, "logout");
        SDKLoginApi.getInstance().logoutAll();
    }

    public static boolean isIdAuth() {
        Log.d(TAG, "isIdAuth ");
        // Returns the current user's isTrial flag as it stands.
        return SDKLoginApi.getInstance().currentUser().isTrial();
    }

    public static boolean visitor() {
        // visitor() is queried twice, once for the log and once for the return value.
        Log.d(TAG, "visitor "+ SDKLoginApi.getInstance().visitor());
        return SDKLoginApi.getInstance().visitor();
    }

    public static void clearCache(){
        Log.d(TAG, "clearCache ");
        SDKLoginApi.getInstance().clearGoogleAndFbCache();
    }

    public static void channelSwitchAccount(IQ1SdkLoginCallback callback){
        Log.d(TAG, "channelSwitchAccount ");
        // callback is registered before the switch so that the login following the switch is
        // delivered to it.
        CallbackMgr.registerLoginCallback(callback);
        SDKLoginApi.getInstance().switchAccount();
    }

    public static void logoutAccountAction(){
        Log.d(TAG, "logoutAccountAction ");
        SDKLoginApi.getInstance().logoutAccountAction();
    }

    public static UserInfo currentUser() {
        Log.d(TAG, "currentUser");
        return SDKLoginApi.getInstance().currentUser();
    }

    public static String currentUserOpenInfo() {
        Log.d(TAG, "currentUserOpenInfo");
        return SDKLoginApi.getInstance().currentUser().getOpenInfo();
    }

    public static String getSPStr(String key) {
        Log.d(TAG, "getSPStr");
        // Reads a string by key from SDKCacheApi and returns it unchanged.
        return SDKCacheApi.getInstance().getSPStr(key);
    }

    //
    // PAYMENTS
    //
    private static int payType = 1;
    public static void setPayType(int type) {
        // payType starts at 1, which pay treats as Google, until init or this setter changes it;
        // pay is the only method that reads it.
        payType = type;
        Log.d(TAG, "setPayType:  " + payType);
    }

    public static void MyCardPay(int serverId, String userId, int money, String orderItem, String orderNo, String orderSign, String roleId, IQ1SdkPayCallback callback) {

    }

    public static void pay(int serverId, String userId, String money, String orderItem, String orderNo, String orderSign, String roleId, String currencyType,String extParams, IQ1SdkPayCallback callback) {
        Log.d(TAG, "pay");
        // The game's order fields are copied into PayParams as given, with money and currency as
        // strings, so any formatting is up to the game.
        PayParams payParams = new PayParams();
        payParams.serverId = serverId;
        payParams.userId = userId;
        payParams.money = money;
        payParams.orderItem = orderItem;
        payParams.orderNo = orderNo;
        payParams.orderSign = orderSign;
        payParams.roleId = roleId;
        payParams.currencyType = currencyType;
        payParams.extParams = extParams;
        Log.d(TAG, "pay-extParams:" + extParams);

        // payType picks the store: 4 is Huawei, 5 is Amazon, 6 is Rustore, and any other value,
        // such as the default 1, is Google.
        if (payType == 4) {
            // 华为支付
            payParams.platformConstants = PlatformConstants.Huawei;
        }
        else if(payType == 5)
        {
            payParams.platformConstants = PlatformConstants.Amazon;
        }
        else if (payType == 6)
        {
            payParams.platformConstants = PlatformConstants.Rustore;
        }
        else {
            // Google支付
            payParams.platformConstants = PlatformConstants.GOOGLE;
        }
        SDKPayApi.getInstance().pay(payParams);
        // The game callback is registered with CallbackMgr after the request is handed to
        // SDKPayApi; the shared pay listener dispatches the result to it.
        CallbackMgr.registerPayCallback(callback);
    }

    /**
     * Google purchase points kept from setGooglePointsData until requestGooglePoints sends them;
     * getProductIds also reads them.
     */
    private static GooglePointsData[] googlePointsDatas;

    public static void setGooglePointsData(GooglePointsData[] pointsList){
        googlePointsDatas = pointsList;
    }

    public static GooglePointsData[] getGooglePointsData() {
        return googlePointsDatas;
    }

    public static String[] getProductIds(){
        // Extracts productId from each point's original JSON, keeping the array order. Returns
        // null when no points are stored; an entry whose JSON fails to parse or lacks productId
        // stays null, so two points with one bad JSON give a length-2 array holding one null.
        String[] productid = null;
        if(googlePointsDatas != null && googlePointsDatas.length > 0){
            productid = new String[googlePointsDatas.length];
            for (int i = 0;i < productid.length;i++){
                String originalJson = googlePointsDatas[i].getOriginalJson();
                try {
                    JSONObject obj = new JSONObject(originalJson);
                    productid[i] = obj.getString("productId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return productid;
    }

    public static void requestGooglePoints(String orderNo, int serviceId){
        if(googlePointsDatas != null && googlePointsDatas.length > 0){
            // Sends only when points are stored, orderNo is non-null and serviceId is above 0. The
            // points are cleared after sending, so a second call without a new setGooglePointsData
            // only logs an error.
            if(orderNo != null && serviceId > 0){
                SDKPayApi.getInstance().requestGooglePoints(googlePointsDatas, orderNo, serviceId);
                googlePointsDatas = null;
            }
            else {
                Log.d(TAG, "requestGooglePoints Error！！！");
            }
        }
        else {
            Log.d(TAG, "requestGooglePoints Error！！！");
        }
    }

    public static void querySkuDetailsAsync(String productIds) {
        Log.d(TAG, "querySkuDetailsAsync:  " + productIds);
        // split drops trailing empty strings, so the early return happens only for separators
        // alone: ";;" gives length 0, while "" gives one empty id. A null argument throws. No
        // callback is passed, so this method delivers no results itself.
        String[] productIdList = productIds.split(";");
        if (productIdList.length == 0) {
            Log.d(TAG, "querySkuDetailsAsync:未查询到列表");
            return;
        }
        SDKPayApi.getInstance().querySkuDetailsAsync(productIdList, 1, null);
    }

    // 外部调用查询商品详情接口
    public static void SetProductIds(String productIds, final IQ1SdkProductsInfoCallback iq1SdkProductsInfoCallback) {
        // The products callback is registered before any check, so an early return here or in
        // GetCachedProductsWithProductIds leaves it registered with no dispatch; splitting follows
        // the same ';' rule as querySkuDetailsAsync.
        CallbackMgr.registerProductsInfo(iq1SdkProductsInfoCallback);
        final String[] productIdList = productIds.split(";");
        if (productIdList.length == 0) {
            Log.d(TAG, "SetProductIds:商品id列表为空，需检查游戏中传入参数");
            return;
        }
        GetCachedProductsWithProductIds(productIdList);
    }

    // 获取已缓存指定ID商品详情
    public static void GetCachedProductsWithProductIds(final String[] productIdList) {
        // One JSON reply is built on either path: status 1 with products, 2 for a partial live
        // answer, 0 for none. All three go to dispatchGetProductsInfoSuc, and only a failed query
        // goes to dispatchGetProductsInfoFailed. A null cache result returns with no dispatch.
        final JSONObject obj = new JSONObject();
        final ProductCachedResult cachedResult = SDKPayApi.getInstance().getCachedProducts(productIdList);
        if(null == cachedResult){
            Log.d(TAG, "GetCachedProductsWithProductIds:已缓存指定ID商品详情为空");
            return;
        }
        final List<ProductDetail> productDetailsList = cachedResult.getProductInfoList();
        // Cached details are used only when the cache holds one entry for every requested id. A
        // partial cache falls through to a live query of every requested id, whose answer
        // replaces the cached entries in this list.
        if (productDetailsList != null && productDetailsList.size() >= 0 && productDetailsList.size() == productIdList.length) {
            try {
                Log.d(TAG, "use cached products");
                // An exception while building the cached reply is only logged, and the game
                // callback then receives nothing.
                obj.put("status", 1);
                obj.put("message", "获取 缓存数据 成功");
                ProductsInfoToJson(productDetailsList, obj);
                CallbackMgr.dispatchGetProductsInfoSuc(obj.toString());
            } catch (Exception e) {
                Log.d(TAG, "queryCachedProducts error, " + e.getMessage());
            }
        } else {
            Log.d(TAG, "no cached products");
            SDKPayApi.getInstance().querySkuDetailsAsync(productIdList, 1, new QueryDetailCallback() {
                @Override
                public void success(List<ProductDetail> list) {
                    try {
                        //返回数据 成功
                        if (list.size() > 0) {
                            // All ids were re-queried, so the live answer replaces the partial
                            // cached list: 3 ids requested and 2 returned gives status 2.
                            productDetailsList.clear();
                            productDetailsList.addAll(list);
                            //返回所有商品的详情信息
                            if (productDetailsList.size() == productIdList.length) {
                                obj.put("status", 1);
                                obj.put("message", "获取成功");
                                ProductsInfoToJson(productDetailsList, obj);
                            }
                            //部分商品缓冲列表获取到数据  其余未获取到
                            else {
                                // The partial reply carries no products key, so the game gets only
                                // status 2 and the message.
                                obj.put("message", "获取成功,但部分商品ID未获取到   游戏展示本地保底或重新查询");
                                obj.put("status", 2);
                            }
                        }
                        //未获取到任何数据
                        else {
                            // status 0 still goes through the success dispatch, so the game must
                            // tell failure apart by the status field.
                            obj.put("message", "获取失败   sku为空或者商品缓存列表为空  需要重试查询");
                            obj.put("status", 0);
                        }
                        String json = obj.toString();
                        Log.d(TAG, "sdk products json data:" + json);
                        CallbackMgr.dispatchGetProductsInfoSuc(json);
                    } catch (Exception e) {
                        Log.d(TAG, "skuDetailsResult2Json error, " + e.getMessage());
                    }
                }

                // A failed query reaches the products-info callback registered in SetProductIds.
                @Override
                public void failed(PayError error) {
                    CallbackMgr.dispatchGetProductsInfoFailed(error.getErrorCodeInt(), error.getErrorMessage());
                }
            });
        }
    }


    /**
     * Adds one JSON object per detail under products. JSONObject.accumulate stores the first
     * object directly and turns the key into an array on the second, so one product gives an
     * object and two or more give an array. An exception stops the loop but keeps the products
     * already added.
     */
    public static void ProductsInfoToJson(List<ProductDetail> detailList, JSONObject skuDetailsJson) {
        try {
            for (int i = 0; i < detailList.size(); i++) {
                JSONObject singleSkuJson = new JSONObject();
                ProductDetail detail = detailList.get(i);
                singleSkuJson.put("productId", detail.getProductId());
                singleSkuJson.put("localePrice", detail.getLocalePrice());
                // Both fields come from the localized price string: for "US$ 1,234.56" the symbol
                // strips digits, dots, commas and spaces to give "US$", and amount keeps only
                // digits, dots and commas to give "1,234.56". amount_sdk is the SDK's own amount
                // value.
                singleSkuJson.put("localCurrencySymbol", detail.getLocalePrice().replaceAll("[\\d.,\\s]+", ""));
                singleSkuJson.put("amount",  detail.getLocalePrice().replaceAll("[^0-9.,]+", ""));
                singleSkuJson.put("amount_sdk",  detail.getAmount());
                singleSkuJson.put("currencyCode", detail.getCurrencyCode());
                singleSkuJson.put("countryCode", detail.getCountryCode());
                singleSkuJson.put("title", detail.getLocalizedTitle());
                singleSkuJson.put("description", detail.getLocalizedDescription());
                skuDetailsJson.accumulate("products", singleSkuJson);
            }
        } catch (Exception e) {
            Log.d(TAG, "ProductsInfoToJson error, " + e.getMessage());
        }
    }

    public static void loginInfo(int serverId, int roleId, String roleName, int roleLevel, String thirdPartyUserId, String otherParams){
        // Reports a role login with the same event as roleLogin; roleId is turned into a decimal
        // string for EventParams.
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .roleId(roleId + "")
                .roleName(roleName)
                .roleLevel(roleLevel)
                .userId(thirdPartyUserId)
                .build();
        ReportApi.trackRoleLogin(eventParams);
    }
    public static void levelUp(int serverId, int roleId, String roleName, int roleLevel, String thirdPartyUserId){
        // Builds the same role fields as loginInfo and reports them as a level-up event.
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .roleId(roleId + "")
                .roleName(roleName)
                .roleLevel(roleLevel)
                .userId(thirdPartyUserId)
                .build();
        ReportApi.trackLevelUp(eventParams);
    }

    public static void trackFeedBack(String feedBackKey, String feedBackValue){
        // Wraps the pair in a one-entry map, so ReportApi.trackFeedBack receives only that key.
        Map<String, Object> fb = new HashMap<>();
        fb.put(feedBackKey, feedBackValue);
        ReportApi.trackFeedBack(fb);
    }

    public static void startEvent(String action, String extra){
        // Only action and extra are set, so no role or server fields go with a start event.
        EventParams eventParams = new EventParams.Builder()
                .action(action)
                .extra(extra)
                .build();
        ReportApi.trackStartEvent(eventParams);
    }

    public static void userEvent(int serverId, int roleId, String roleName, int roleLevel, String userId, String action, String extra){
        // Carries every role field plus action and extra, the fullest of these event builders.
        EventParams eventParams = new EventParams.Builder()
                .action(action)
                .serverId(serverId)
                .roleId(roleId + "")
                .roleName(roleName)
                .roleLevel(roleLevel)
                .userId(userId)
                .extra(extra)
                .build();
        ReportApi.trackUserEvent(eventParams);
    }

    public static void roleCreate(int serverId, int roleId, String roleName, int roleLevel, String userId){
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .roleId(roleId + "")
                .roleName(roleName)
                .roleLevel(roleLevel)
                .userId(userId)
                .build();
        ReportApi.trackCreateRole(eventParams);
    }

    public static void roleLogin(int serverId, int roleId, String roleName, int roleLevel, String userId){
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .roleId(roleId + "")
                .roleName(roleName)
                .roleLevel(roleLevel)
                .userId(userId)
                .build();
        ReportApi.trackRoleLogin(eventParams);
    }

    public static void reportPayment(int serverId, String uuid, int amount, String currencyType, String orderSign, String role) {

    }

    public static void reportPayment(int serverId, String uuid, int amount, String currencyType, String orderSign, String role ,String product) {

    }

    public static void reportPayment(int serverId, String uuid, String amount, String currencyType, String orderSign, String role ,String product) {

    }

    //
    // 系统API
    //
    public static void openUrl(String url) {
        Log.d(TAG, "openUrl");
        // Opens the URL with loading shown and the back control hidden; openUrlAddLoading lets the
        // caller choose both.
        SDKApi.getInstance().openUrl(url, true, false);
    }

    public static void openH5Url(String url){
        Log.d(TAG, "openH5Url");
        SDKApi.getInstance().openH5Url(url);
    }

    public static void openH5Url(String url, boolean isHalf){
        // Unlike the one-argument overload, this passes isHalf through and does not log.
        SDKApi.getInstance().openH5Url(url, isHalf);
    }

    public static void openUrlAddLoading(String url, boolean showLoading, boolean showBack) {
        Log.d(TAG, "openUrlAddLoading");
        SDKApi.getInstance().openUrl(url, showLoading, showBack);
    }

    public static boolean isEmulator() {
        Log.d(TAG, "isEmulator ");
        return SDKApi.getInstance().isEmulator();
    }

    public static String uuid() {
        // Reads the uuid from the SDK Configuration on every call and logs it.
        String uuid = SDKApi.getInstance().getConfiguration().getUuid();
        Log.d(TAG, "uuid uuid :" + uuid);
        return uuid;
    }

    //
    // Region Area
    //
    private static int sRegionCode = 4;
    public static void setRegion(int region) {
        // sRegionCode keeps any value given, but only 0, 1, 2 and 4 change the environment, each
        // passed on as the same number; 3 and every other value leave the environment as it was.
        sRegionCode = region;
        Log.d(TAG, "setRegion:  " + sRegionCode);
        if (region == 0) {
            AppParameter.setEnvironment(0);
        } else if (1 == region) {
            AppParameter.setEnvironment(1);
        } else if (2 == region) {
            AppParameter.setEnvironment(2);
        } else if (4 == region) {
            // 区域 3 不切换环境
            AppParameter.setEnvironment(4);
        }
    }

    public static int getRegion() {
        return 1;
    }

    public static String appId() {
        // Reads the Configuration once and uses it for both the log and the return; pid, radid and
        // rsid below call getConfiguration twice instead.
        Configuration configuration = getConfiguration();
        Log.d(TAG, "appId " + configuration.getAppId());
        return configuration.getAppId();
    }

    public static Configuration getConfiguration() {
        Log.d(TAG, "getConfiguration ");
        return SDKApi.getInstance().getConfiguration();
    }
    public static String appKey() {
        Log.d(TAG, "appKey");
        return getConfiguration().getAppKey();
    }

    public static int pid() {
        Log.d(TAG, "pid " + getConfiguration().getPid());
        return getConfiguration().getPid();
    }

    public static String radid() {
        Log.d(TAG, "radid " + getConfiguration().getRadid());
        return getConfiguration().getRadid();
    }

    public static String rsid() {
        Log.d(TAG, "rsid " + getConfiguration().getRsid());
        return getConfiguration().getRsid();
    }

    public static String imeiMD5() {
        Log.d(TAG, "imeiMD5 " + SDKApi.getInstance().getConfiguration().getImeiMd5());
        return SDKApi.getInstance().getConfiguration().getImeiMd5();
    }

    public static void setLogcat(boolean isDebug) {
    }

    public static void idAuth(boolean isTrial) {
    }

    public static boolean sessionValid() {
        return false;
    }


    //region SDK参数接口
    public static boolean hasAndroidId() {
        return true;
    }

    public static void setQ1SDKListener(Q1SDKListener listener) {
    }

    public static int recommender() {
        return 0;
    }

    public static int puid() {
        return 0;

    }
    //endregion SDK参数接口

    /**
     * 创建角色
     */
    public static void trackCreateRole(int role, String roleId, double roleCTime, String roleRevolution, int currency, int vip_level, int coins, int power,
                                       String roleType, String userId) {
        // Reorders the arguments for ReportApi.createRole, which takes userId first; the remaining
        // arguments keep their order.
        ReportApi.createRole(userId, role, roleId, roleCTime, roleRevolution, currency, vip_level, coins, power, roleType);
    }

    /**
     * 角色登录游戏
     */
    public static void startTrack(int sex, double age, String loginTime, int pay, int roleId, int role, String userId) {
        // Same reordering for ReportApi.login: userId moves to the front.
        ReportApi.login(userId, sex, age, loginTime, pay, roleId, role);
    }

    public static void trackEvent(String eventName, String event) {
        // Both strings go to ReportApi.track as given, so any parsing of event happens there.
        ReportApi.track(eventName, event);
    }

    /**
     * 设置total消耗但不上报
     *
     * @param amount 消耗
     */
    public static void trackUpdateTotalRevenue(int amount) {
        ReportApi.updateTotalRevenue(amount);
    }

    /**
     * 设置当前登录游戏角色的昵称
     *
     * @param roleName 角色名
     */
    public static void trackUpdateName(String roleName) {
        ReportApi.updateName(roleName);
    }

    /**
     * 设置当前登录游戏角色的等级
     *
     * @param level 等级
     */
    public static void trackLevelUp(int level) {
        ReportApi.levelUp(level);
    }

    /**
     * 设置vip等级
     *
     * @param vipLevel vip等级
     */
    public static void trackVipLevelUp(int vipLevel) {
        ReportApi.vipLevelUp(vipLevel);
    }

    /**
     * 设置对象是字符串列表属性
     *
     * @param key   对象的key
     * @param value 对象的列表值，被添加的字符串
     */
    public static void userAdd(String key, String value) {
        // A String value appends to a list property, while the long overload increments a number;
        // userAdd("k", 5) with an int argument picks the long overload by widening.
        ReportApi.profileAppend(key, value);
    }

    /**
     * 累加数字类型用户属性
     */
    public static void userAdd(String key, long value) {
        ReportApi.profileIncrement(key, value);
    }

    /**
     * 设置字符串类型对象属性
     */
    public static void userSet(String key, String value) {
        // The userSet and userSetOnce overloads differ only by value type; an int argument
        // resolves to the long version and a float to the double version.
        ReportApi.profileSet(key, value);
    }

    /**
     * 设置数字类型对象属性
     */
    public static void userSet(String key, long value) {
        ReportApi.profileSet(key, value);
    }

    /**
     * 设置数字对象属性
     */
    public static void userSet(String key, double value) {
        ReportApi.profileSet(key, value);
    }

    /**
     * 设置Boole类型对象属性
     */
    public static void userSet(String key, boolean value) {
        ReportApi.profileSet(key, value);
    }

    public static void userSet(String key) {
        ReportApi.profileSet(key);
    }

    public static void userSetOnce(String key) {
        ReportApi.profileSetOnce(key);
    }

    /**
     * 设置String类型未注册对象属性
     */
    public static void userSetOnce(String key, String value) {
        ReportApi.profileSetOnce(key, value);
    }

    /**
     * 设置number类型未注册对象属性
     */
    public static void userSetOnce(String key, long value) {
        ReportApi.profileSetOnce(key, value);
    }

    /**
     * 设置boole类型未注册对象属性
     *
     * @param key   字段名称
     * @param value 字段值
     */
    public static void userSetOnce(String key, boolean value) {
        ReportApi.profileSetOnce(key, value);
    }

    /**
     * 设置数字类型未注册对象属性
     *
     * @param key   字段名称
     * @param value 字段值
     */
    public static void userSetOnce(String key, double value) {
        ReportApi.profileSetOnce(key, value);
    }

    /**
     * 设置会话超级属性
     */
    public static void setSuperProperties(String superProperties) {
        // The whole string is passed to registerSuperProperties as given.
        ReportApi.registerSuperProperties(superProperties);
    }

    public static void endTrack() {

    }


    public static void endTrackWithoutEvent() {

    }

    public static void awLogin(IQ1SdkLoginCallback iq1SdkLoginCallback) {
        Log.d(TAG, "awLogin");
        // Same register-then-start order as the other logins, through the login API's awLogin.
        CallbackMgr.registerLoginCallback(iq1SdkLoginCallback);
        SDKLoginApi.getInstance().awLogin();
    }
    public static String getThirdUserInfo() {
        Log.d(TAG, "getThirdUserInfo");
        return SDKOpenUnitedApi.getThirdUserInfo();
    }

    public static void awPay(int serverId, String userId, String money, String orderItem, String orderNo, String orderSign, String roleId, String currencyType, IQ1SdkPayCallback iq1SdkPayCallback, String reserve) {
        // Unlike pay, the platform is fixed to AiWan whatever payType holds, and reserve is stored
        // as notify_url.
        PayParams payParams = new PayParams();
        payParams.serverId = serverId;
        payParams.userId = userId;
        payParams.money = money;
        payParams.orderItem = orderItem;
        payParams.orderNo = orderNo;
        payParams.orderSign = orderSign;
        payParams.roleId = roleId;
        payParams.currencyType = currencyType;
        payParams.notify_url = reserve;
        payParams.platformConstants = PlatformConstants.AiWan;
        SDKPayApi.getInstance().pay(payParams);
        Log.d(TAG, "awPay:serverId:" + serverId + ",userId:"+userId + ",money:"+money +",orderItem:"+orderItem +",orderNo:"+orderNo +",orderSign:"+orderSign
        + ",roleId:"+ roleId + ",CurrencyType:" + currencyType + ",notifyUrl:" + reserve + ",platformConstants:" + PlatformConstants.AiWan);
        // The callback is registered after the request starts, as in pay.
        CallbackMgr.registerPayCallback(iq1SdkPayCallback);
    }

    public static void thridLogin(IQ1SdkLoginCallback callback) {
        // Starts the third-party login through Q1SdkOpenApi; channelType only appears in the log
        // here.
        Log.d(TAG, "thridLogin:" + channelType);
        CallbackMgr.registerLoginCallback(callback);
        Q1SdkOpenApi.thirdLogin();
    }

    public static void enterGameMain(){
        Log.d(TAG, "enterGameMain");
        SDKOpenUnitedApi.enterGameMain();
    }

    public static void reviewStart(){
        Log.d(TAG, "reviewStart");
        SDKOpenUnitedApi.reviewStart();
    }

    public static void showCustomerService(){
        Log.d(TAG, "showCustomerService");
        SDKOpenUnitedApi.showCustomerService();
    }

    /**
     * AIHelp callbacks stored by aiHelpInit and read each time the AihelpCallback built in init
     * fires; while they are null those events are dropped.
     */
    private static IQ1SDKCallback iq1SDKCallback;
    private static IQ1SDKAIHelpOnMessageCountArrivedCallback messageCountArrivedCallback;

    public static void aiHelpInit(Activity con, String appId, String appKey, String domain, final IQ1SDKCallback initCallback, final IQ1SDKAIHelpOnMessageCountArrivedCallback messageCountArrived){
        // Stores both callbacks in the statics that the init-time AihelpCallback reads, then asks
        // the customer module to replay its init notice.
        Log.d(TAG, "aiHelpInit:  " );
        //aiHelp回调处理
        iq1SDKCallback = initCallback;
        messageCountArrivedCallback = messageCountArrived;
        // AIHelp may have finished initializing before the game registered: tell it again.
        com.q1.sdk.customer.CustomerPlatformManager.getInstance().replayInit();
    }

    public static void aiHelpShowConversation(int serviceId, String roleId, String userId, boolean isFaq){
        Log.d(TAG, "aiHelpShowConversation ");
        // Passes userId with a fixed entry code to showRPA.
        SDKCustomerApi.getInstance().showRPA("E001",userId);
    }

    public static void aiHelpUpdateLanguage(String langue){
        Log.d(TAG, "aiHelpUpdateLanguage ");
        SDKCustomerApi.getInstance().updateLanguage(langue);
    }

    public static void aiHelpInitializedCallback(String userId){
        Log.d(TAG, "aiHelpInitializedCallback ");
        UserConfig userConfig = new UserConfig.UserConfigBuilder().userId(userId).build();
        System.out.println("AIHelp UserId:" + userConfig.getUserId());
        //启动msg回复轮询
        SDKCustomerApi.getInstance().setOnUnreadMessageCountPolling();
    }

    public static void aiHelpUpdateUserInfo(String userId){
        try {
            // Any exception while building or sending the UserConfig is caught and logged.
            UserConfig mUserConfig = new UserConfig.UserConfigBuilder().userId(userId).build();
            SDKCustomerApi.getInstance().updateUserInfo(mUserConfig);
        } catch (Exception e) {
            Log.d("aiHelpUpdateUserInfo", "aiHelp error updateUserInfo");
        }
    }

    public static void aiHelpLogin(String userId, int roleId, String userRoleInfo, int vipLevel, int serverId, String ip, String device, String tag){
        Log.d(TAG, "aiHelpLogin ");
        try {
            // userRoleInfo must hold at least five ';'-separated fields: name, level, total
            // recharge, creation time and a JSON object of extras. For
            // Hero;12;300;100;{"guild":"A"} the custom data gets roleName Hero, roleLv 12,
            // totalRecharge 300, createRoleTime 100 and guild A. With fewer fields the index
            // access throws, the catch logs, and updateUserInfo is never reached.
            JSONObject userInfo = new JSONObject();

            String roleName = "testRoleName";
            // 切分userRoleInfo
            String[] roleInfo = userRoleInfo.split(";");
            for(int k = 0; k < roleInfo.length; k++){
                Log.d("aiHelpUserInfo ", roleInfo[k]);
            }
            if(roleInfo.length > 0) {
                roleName = roleInfo[0];
                userInfo.put("roleName", roleInfo[0]);
                userInfo.put("roleLv", roleInfo[1]);
                userInfo.put("totalRecharge", roleInfo[2]);
                userInfo.put("createRoleTime", roleInfo[3]);
                JSONObject customerData = new JSONObject(roleInfo[4]);
                // Every key of the embedded JSON is copied with its value turned into a string,
                // and a key equal to an earlier one, such as roleName, overwrites that entry.
                for(Iterator iterator = customerData.keys(); iterator.hasNext(); ) {
                    String key = iterator.next().toString();
                    userInfo.put(key, customerData.get(key).toString());
                }
            }
            userInfo.put("roleId", roleId);
            userInfo.put("vipLevel", vipLevel);
            userInfo.put("serverId", serverId);
            userInfo.put("ip", ip);
            userInfo.put("device", device);
            // A null or empty tag becomes "login".
            String globalTag = tag == null || tag.isEmpty() ? "login" : tag;
            UserConfig mUserConfig = new UserConfig.UserConfigBuilder()
                    .userId(userId)
                    .serverId(""+serverId)
                    .userName(roleName)
                    .userTags(globalTag)
                    .formatCustomData(userInfo.toString())
                    .build();
            SDKCustomerApi.getInstance().updateUserInfo(mUserConfig);
        } catch (Exception e) {
            Log.d("aiHelpUpdateUserInfo", "aiHelp error aiHelpLogin");
        }
    }

    public static void aiHelpEnableDebug(boolean isEnabled){
        Log.d(TAG, "aiHelpEnableDebug ");
        SDKCustomerApi.getInstance().enableLogging(isEnabled);
    }

    public static void aiHelpShowConversation(int i){
        Log.d(TAG, "aiHelpShowConversation aihelp已废弃次接口");
    }

    public static void aiHelpSetUploadLogPath(String path){
        try {
            SDKCustomerApi.getInstance().setUploadLogPath(path);
        }catch (Exception e){
            Log.d("aiHelpSetUploadLogPath", e.getMessage());
        }

    }

    /**
     * TikTok应用内事件上报
     * @param eventKey onEvent 参数中的 key
     * @param eventValue onEvent 参数中的 value
     */
    public static void tiktokTrackEvent(String eventKey, String eventValue){
        Log.d("TikTokLogger", "TikTokLogger tiktokTrackEvent key:"+eventKey+"  value:" + eventValue);
        // eventKey is both the event name and the single parameter key, so
        // tiktokTrackEvent("purchase", "9") sends event purchase with params {purchase: "9"}.
        Map<String, Object> map = new HashMap<>();
        map.put(eventKey, eventValue);
        BaseParams.TTParams ttParams = new BaseParams.TTParams();
        ttParams.eventName = eventKey;
        ttParams.params = map;
        SDKAdApi.getInstance().track(ttParams);
    }

    public static String getString(String key) {
        // Looks up a string resource by name in the app's package; getIdentifier returns 0 for an
        // unknown name, and getString(0) then throws Resources.NotFoundException.
        int resId = sApplicationContext.getResources().getIdentifier(key, "string", sApplicationContext.getPackageName());
        return sApplicationContext.getString(resId);
    }

    public static void initSDKCallback(IQ1SdkLoginCallback initCallback){
        Log.d(TAG, "initSDKCallback");
        // Registers the game callback through registerSwitchCallback, not through the login
        // registration that the login methods use.
        CallbackMgr.registerSwitchCallback(initCallback);
    }
    private static boolean isChannel;
    public static void isChannel(boolean isChannel){
        Log.d(TAG, "isChannel:  " + isChannel);
        Q1SDKWrapper.isChannel = isChannel;
    }

    public static String getEmail()  {
        return "";
    }

    public static void setChannelType(int type){
        // init calls this before building the config; userBindingCallback and thridLogin read the
        // stored value later.
        channelType = type;
        Log.d(TAG, "setChannelType:  " + channelType);
    }

    public static int getChannelType(){
        Log.d(TAG, "getChannelType:  " + channelType);
        return channelType;
    }

    public static boolean changeLanguage(int language) {
        return false;
    }

    public static void showUserCenter(){
        Log.d(TAG, "showUserCenter");
    }

    //弹出评分弹窗
    public static void requestRateView(){
        Log.d(TAG, "requestRateView");
        SDKApi.getInstance().requestRateView();
    }

    public static void requestRustoreRateView(){
        Log.d(TAG, "requestRustoreRateView");
        SDKOpenExpandApi.requestRustoreRateView();
    }

    //分享网址到Facebook
    public static void facebookShareUrL(String Url, final IQ1ShareCallback iq1ShareCallback){
        // Stores the share callback with CallbackMgr; the outcome comes back through the
        // ShareCallback that onCreate installs.
        CallbackMgr.setShareCallback(iq1ShareCallback);
        SDKShareApi.getInstance().facebookShareUrL(Url);
    }

    //通过路径分享图片到Facebook
    public static void facebookShareImage(String path, final IQ1ShareCallback iq1ShareCallback){
        CallbackMgr.setShareCallback(iq1ShareCallback);
        SDKShareApi.getInstance().facebookShareImage(path);
    }

    //分享Bitmap获取的图片到Facebook
    public static void facebookShareImage(Bitmap bitmap, final IQ1ShareCallback iq1ShareCallback) {
        CallbackMgr.setShareCallback(iq1ShareCallback);
        SDKShareApi.getInstance().facebookShareImage(bitmap);
    }

    //查询谷歌商品ID的信息
    public static void queryGoogleProductInfoById(String skuId, final IQ1QueryDetailCallback iq1QueryDetailCallback){
        // Wraps the single id in a one-element array for the open pay API.
        String[] productIds = new String[1];
        productIds[0] = skuId;
        SDKOpenPayApi.querySkuDetailsAsync(productIds, 1, new QueryDetailCallback() {
            @Override
            public void success(List<ProductDetail> list) {
                // An empty success list calls neither success nor failure on the game callback;
                // otherwise only the first detail is converted.
                if(list.size() > 0){
                    ProductDetail product = list.get(0);
                    iq1QueryDetailCallback.success(skuDetailsResult2Json(product));
                }
            }

            @Override
            public void failed(PayError error) {
                iq1QueryDetailCallback.failure(error.getErrorCodeInt());
            }
        });
    }

    private static String skuDetailsResult2Json(ProductDetail skinfo) {
        try {
            // Builds the single-product JSON used by queryGoogleProductInfoById; rewardToken is
            // always false, and any exception makes the method return an empty string.
            JSONObject skuDetailsJson = new JSONObject();
            skuDetailsJson.put("productId", skinfo.getProductId());
            skuDetailsJson.put("packageName", skinfo.getName());
            skuDetailsJson.put("type", skinfo.getProductType());
            skuDetailsJson.put("price", skinfo.getLocalePrice());
            skuDetailsJson.put("price_amount_micros", skinfo.getAmount());
            skuDetailsJson.put("price_currency_code", skinfo.getCurrencyCode());
            skuDetailsJson.put("title", skinfo.getLocalizedTitle());
            skuDetailsJson.put("description", skinfo.getLocalizedDescription());
            skuDetailsJson.put("rewardToken", false);
            return skuDetailsJson.toString();
        } catch (Exception e) {
            Log.d(TAG, "skuDetailsResult2Json error, " + e.getMessage());
        }
        return "";
    }

    //上报老用户上次在线时长
    public static void reportOldRoleOnlineTime(){
        Log.d(TAG, "reportOldRoleOnlineTime");
    }

    public static void reportGameLogin(String roleId, String roleName, int roleLevel) {
        Log.d(TAG, "reportGameLogin  roleId :"+roleId + ",roleName："+roleName + ",roleLevel:"+roleLevel);
    }

    public static void requestApi(String method, final ExpandCallback callback){
        Log.d(TAG, "requestApi");
        // Forwards to SDKOpenApi.requestApi; the ExpandData overload below does the same with a
        // structured request.
        SDKOpenApi.requestApi(method, callback);
    }

    public static void requestApi(ExpandData data, final ExpandCallback callback){
        Log.d(TAG, "requestApi");
        SDKOpenApi.requestApi(data, callback);
    }

    public static boolean getPushNotifiState(){
        Log.d(TAG, "getPushNotifiState");
        return SDKOpenApi.getPushNotifiState();
    }

    public static void openNotificationSetting(){
        Log.d(TAG, "openNotificationSetting");
        SDKOpenApi.openNotificationSetting();
    }

    public static boolean isV3(){
        Log.d(TAG, "isV3");
        return true;
    }

    public static void OpenPrivacyPolicy(final IQ1PrivacyCallback callback){
        // Shows only the BC privacy policy, with isExit false, and maps each status it reports to
        // a string code.
        PrivacyPolicySetting setting = new PrivacyPolicySetting();
        setting.platformConstants = new PlatformConstants[]{PlatformConstants.BC};
        setting.isExit = false;
        SDKOpenCmpApi.showPrivacyPolicy(setting, new BcCmpListenter() {
            @Override
            public void onAgreePolicy(PrivacyStatus privacyStatus) {
                Log.d(TAG, "onAgreePolicy " + privacyStatus);
                // PrivacyAgree gives "0", PrivacyRefuse "1" and PrivacyNoOpen "2", all through
                // onSuccess; any other status goes to onError with "-1".
                switch (privacyStatus) {
                    case PrivacyAgree://收到用户同意隐私协议回调
                    {
                        Log.d(TAG, "收到用户同意隐私协议回调");
                        callback.onSuccess("0");
                        break;
                    }
                    case PrivacyRefuse:
                    {
                        Log.d(TAG, "收到用户拒绝隐私协议回调");
                        callback.onSuccess("1");
                        break;
                    }
                    case PrivacyNoOpen://未开启隐私协议
                    {
                        Log.d(TAG, "收到未开启隐私协议回调");
                        callback.onSuccess("2");
                        break;
                    }
                    default:
                        Log.d(TAG, "出错隐私协议回调");
                        callback.onError("-1");
                        break;
                }
            }
        });
    }

    public static void OpenCMP(final IQ1CMPCallback iq1CMPCallback){
        Log.d(TAG, "CMP OpenCMP showPrivacyPolicy 0");
        // Shows the EU consent flow. Only sendDmaData reaches the game, as the Gson JSON of
        // UmpDma; the agreement and ad-initialization signals are only logged.
        PrivacyPolicySetting setting = new PrivacyPolicySetting();
        setting.platformConstants = new PlatformConstants[]{PlatformConstants.Eu};
        Log.d(TAG, "CMP OpenCMP showPrivacyPolicy 1");
        SDKOpenCmpApi.showPrivacyPolicy(setting, new GoogleCmpListenter() {
            @Override
            public void onAgreePolicy(PrivacyStatus privacyStatus) {
                Log.d(TAG, "收到用户同意隐私协议回调");
            }

            @Override
            public void initializeMobileAdsSdk() {
                Log.d(TAG, "收到可以开始初始化admob的回调");
            }

            @Override
            public void sendDmaData(UmpDma umpDma) {
                Log.d(TAG, "收到传给adjust、firebase的回调:" + GsonUtils.toJson(umpDma));
                iq1CMPCallback.onSuccess(GsonUtils.toJson(umpDma));
            }
        });
    }

    public static boolean saveImageToGallery(Activity activity,byte[] source){
        // Delegates to CallbackMgr and returns its result directly.
        return CallbackMgr.saveImageToGallery(activity,source);
    }

    // 上传图片 通用接口
    public static void uploadImage(String url,
                                   String appId,
                                   String pid,
                                   String serverId,
                                   String actorId,
                                   String actorName,
                                   int imageType,
                                   String imageId,
                                   boolean isCropper,
                                   int isAutoRotation,
                                   String imageSource,
                                   String channelSource,
                                   IQ1UploadImageCallback callback) {
        Log.d(TAG, "Q1SDKWrapper.uploadImage() called, url:" + url + " appId:" + appId + " pid:" + pid + " serverId:" + serverId + " actorId:" + actorId + " actorName:" + actorName + " imageId:" + imageId + " isCropper:" + isCropper + " imageSource:" + imageSource  + " channelSource:"+channelSource);
        // Only a non-empty imageSource and channelSource go into the extra params map; the other
        // fields are passed to uploadImage as separate arguments.
        HashMap<String, String> params = new HashMap<>();
        if (imageSource != null && !imageSource.isEmpty()) {
            params.put("imageSource", imageSource);
        }
        if (channelSource != null && !channelSource.isEmpty()) {
            params.put("channelSource", channelSource);
        }

        // A successful result is serialized with Gson, so the game receives a JSON string; an
        // error keeps its code and message.
        SDKOpenExpandApi.uploadImage(url, serverId, actorId, actorName, imageType, imageId, isCropper, isAutoRotation, params, new IQ1Callback<ImageUploadResult>() {
            @Override
            public void onSuccess(ImageUploadResult data) {
                Log.d(TAG, "上传图片成功:" + GsonUtils.toJson(data));
                callback.onSuccess(GsonUtils.toJson(data));
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.d(TAG, "上传图片失败:" + "code=" + errorCode + " message=" + message);
                callback.onError(errorCode, message);
            }
        });
    }

    // 查询图片审核状态
    public static void getImageReviewStatus(String imageId, IQ1ImageStatusResultCallback callback) {
        Log.d(TAG, "Q1SDKWrapper.getImageReviewStatus() called, imageId is " + imageId);
        // Same Gson-to-string pattern as uploadImage, here for the review status result.
        SDKOpenExpandApi.getImageReviewStatus(imageId,new IQ1Callback<ImageStatusResult>() {
            @Override
            public void onSuccess(ImageStatusResult data) {
                Log.d(TAG, "获取图片审核状态成功:"+ GsonUtils.toJson(data));
                callback.onSuccess(GsonUtils.toJson(data));
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.d(TAG, "获取图片审核状态失败:"+ "code=" + errorCode + " message=" + message);
                callback.onError(errorCode, message);
            }
        });
    }
}
