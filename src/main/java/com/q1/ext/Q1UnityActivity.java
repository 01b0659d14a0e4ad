/*
 * Hosts the Unity player and bridges it to the Q1 SDK wrapper and a few optional third-party SDKs.
 * onCreate does one-time, process-wide setup behind the static inited flag: pay and review
 * listeners, manifest metadata, channel type, a memory super property, optional Huawei SDKs and
 * the push listener. After that it does per-instance setup: a wake lock, a keyboard-tracking
 * layout listener and the asset manager. Each lifecycle callback calls super and then the matching
 * Q1SDKWrapper method. The remaining public methods are helpers for the game: screen and keyboard
 * metrics, asset loading, region storage in SharedPreferences, event reports and app or store
 * navigation.
 */
package com.q1.ext;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.q1.Huawei.Q1HwAnalytics;
import com.q1.Huawei.Q1HwRewardedVideo;
import com.q1.common.util.ResUtils;
import com.q1.sdk.SDKApi;
import com.q1.sdk.business.SDKPayApi;
import com.q1.sdk.common.constants.ChannelType;
import com.q1.sdk.open.SDKOpenUnitedApi;
import com.q1.sdk.pay.server.callback.GooglePointsListener;
import com.q1.sdk.pay.server.data.GooglePointsData;
import com.q1.sdk.push.server.data.RemoteMessage;
import com.q1.sdk.push.server.ext.FirebaseExt;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.startup.Q1AppInitializer;
import com.q1.sdk.united.server.callback.ReviewListener;
import com.q1.support.Q1SDKWrapper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1UnityActivity extends UnityPlayerActivity
{

    //hw analytics
    public static Q1HwAnalytics mQ1HwAnalytics = null;

    public static Q1HwRewardedVideo mQ1HwRewardedVideo = null;

    Class MessageForwardingService = null;
    /**
     * Read from the manifest metadata key "Q1Debug"; when true, resetLocalRegionID does nothing.
     */
    Boolean Q1Debug = false;
    int payType = 1;
    /**
     * Region from manifest metadata, -1 when the key is missing; resetLocalRegionID uses it only
     * as the last fallback.
     */
    int RegionCode=-1;
    /**
     * Parsed from the q1_channel_type string resource in onCreate; IsKorea and IsVietnam compare
     * it with ChannelType codes.
     */
    int channelType = 0;

    SharedPreferences sp = null;
    /**
     * Process-wide guard: the SDK listeners and reports in onCreate run only for the first
     * activity instance in a process, while the wake lock and layout listener are set up for every
     * instance.
     */
    static Boolean inited = false;
    PowerManager.WakeLock wakeLock = null;
    /**
     * IsNA and IsSEA compare this string against fixed lists; nothing in this class assigns it
     * after this initializer.
     */
    String defaultDNS = "1.1.1.0";
    // Static: the points listener is set up once per process, by the first instance.
    static CommonCallback commonCallback;
    DeepLinkCallback deepLinkCallback;

    //UMP
    Boolean isTestUMP = true;
    String testDeviceHashedId = "YOUR_TEST_DEVICE_HASHED_ID";

    /**
     * Stores the callback, then replays every queued deep-link message in insertion order and
     * clears the queue so each one is delivered once. A null callback returns early and leaves the
     * queue untouched for a later registration.
     */
    public void RegisterDeepLink(DeepLinkCallback callback) {
        deepLinkCallback = callback;

        if(deepLinkCallback==null)
            return;

        int size = deepLinkMsg.size();
        for (int i = 0; i < size; i++) {
            deepLinkCallback.OnUserActivity(deepLinkMsg.get(i));
        }
        deepLinkMsg.clear();
    }

    /**
     * Finishes the activity, then kills its own process; System.exit runs only if killProcess
     * returns.
     */
    public void QuitGame() {
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void OpenFbEventLog() {
        com.facebook.FacebookSdk.setIsDebugEnabled(true);
        com.facebook.FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS);
        Log.d("Unity   ", "OpenFbEventLog in java");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: Q1AppInitializer runs before super.onCreate, so discovered SDK
        // components are initialised before Unity builds its player. The numbered trackEvent steps
        // show how far startup got.
        Log.d("Unity   ", "activity onCreate called!");
        Q1SDKWrapper.trackEvent("app_onCreate", "{step=1}");
        Q1AppInitializer.getInstance(getApplication()).discoverAndInitialize();
        Q1SDKWrapper.trackEvent("app_onCreate", "{step=2}");
        super.onCreate(savedInstanceState);
        Q1SDKWrapper.onCreate(this, savedInstanceState);
        Q1SDKWrapper.trackEvent("app_onCreate", "{step=3}");

        if(!inited){
            // The points listener lives in the SDK singleton, so it is registered once per
            // process; commonCallback is read when the dialog fires, so a callback registered
            // later still gets notified.
            SDKPayApi.getInstance().setGooglePointsListener(new GooglePointsListener()  {
                @Override
                public void showDialog(GooglePointsData[] listItems) {
                    int itemCount=listItems.length;
                    for (int i = 0; i < itemCount; i++) {
                        GooglePointsData item = listItems[i];
                        String originalJson = item.getOriginalJson();
                        try {
                            JSONObject jsonObject = new JSONObject(originalJson);
                            String productId = jsonObject.getString("productId");
                            Log.d("onCreate ", "setGooglePointsListener productId=" + productId + ",count=" + itemCount);
                            // The whole array is handed over once, at the first item whose JSON
                            // has a productId. An item without productId throws JSONException and
                            // is skipped.
                            Q1SDKWrapper.setGooglePointsData(listItems);
                            if(commonCallback!=null)
                                commonCallback.OnGooglePointData();
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

            SDKOpenUnitedApi.setReviewListener(new ReviewListener() {
                @Override
                public void onInitSuccess() {
                    // Review SDKInit is success
                }

                @Override
                public void OnComplete() {
                }
            });

            readMetaDataFromActivity();

            // Integer.parseInt throws NumberFormatException when the resource value is not
            // numeric, and nothing here catches it.
            channelType = getChannelType();

            Q1SDKWrapper.trackEvent("app_onCreate", "{step=4}");
            channelSDKReport("sdk_page_game_init ", "");

            readMetaDataFromActivity();

            //report mem size
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // totalMem is in bytes, so dividing by 1024 gives KiB; a device with 4,294,967,296
            // bytes reports {"system_memory_size":4194304}.
            long totalMemSize = memoryInfo.totalMem / 1024;
            String superProperties = "{\"system_memory_size\":" + Long.toString(totalMemSize) + "}";
            ReportApi.registerSuperProperties(superProperties);

            //三方sdk初始化.
            initThirdSdk();

            Q1SDKWrapper.trackEvent("app_onCreate", "{step=5}");

            Log.d("Unity   ", "通知监听");
            SDKApi.getInstance().setPushListener(new FirebaseExt.FirebaseListener() {
                @Override
                public void onDeletedMessages() {
                }

                @Override
                public void onMessageReceived(RemoteMessage remoteMessage) {
                    Log.d("Unity   ", "onMessageReceived " + remoteMessage);
                }

                @Override
                public void onComplete(String token) {
                    Log.d("Unity   ", "getFirebaseToken获取 " + token);
                }
            });
            Log.d("Unity   ", "getFirebaseToken获取Token:" + SDKApi.getInstance().getFirebaseToken());
        }
        inited = true;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on, and ACQUIRE_CAUSES_WAKEUP turns it on at acquire
        // time. The lock is taken with no timeout and is held until onDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "==KeepScreenOn==");
        wakeLock.acquire();
        Q1SDKWrapper.trackEvent("app_onCreate", "{step=6}");

        // Must run after super.onCreate so that the window and decor view exist.
        InitWindowVisibleBottom();
        Q1SDKWrapper.trackEvent("app_onCreate", "{step=7}");
        assetManager = getAssets();
        Q1SDKWrapper.trackEvent("app_onCreate", "{step=8}");
    }

    /**
     * Chooses the SDK region in priority order: a previously saved id first, then 1 if IsNA, then
     * 2 if IsSEA, then the manifest RegionCode. Only the IsNA and IsSEA branches persist their
     * choice. The manifest value is applied but not saved, so a later saved id always wins over
     * it. With Q1Debug true, nothing is set.
     */
    private void resetLocalRegionID() {
        if (Q1Debug == false) {
            if (getSaveRegionID() >= 0) {
                Log.d("Unity   ", "getSaveRegionID " + getSaveRegionID());
                Q1SDKWrapper.setRegion(getSaveRegionID());
            } else if (IsNA()) {
                //美国
                Log.d("Unity   ", "setRegionLocal1 1");
                Q1SDKWrapper.setRegion(1);
                saveLocalRegionID(1);
            } else if (IsSEA()) {
                //东南亚
                Log.d("Unity   ", "setRegionLocal2 2");
                Q1SDKWrapper.setRegion(2);
                saveLocalRegionID(2);
            } else if (RegionCode>= 0) {
                Log.d("Unity   ", "setRegionLocal3 " + RegionCode);
                Q1SDKWrapper.setRegion(RegionCode);
            }
        }
    }

    //硬编码接口.
    private void initThirdSdk() {
        try {
            Class.forName("com.huawei.hms.analytics.HiAnalytics");
            mQ1HwAnalytics = new Q1HwAnalytics(this,Q1Debug);
        } catch (ClassNotFoundException e) {
            Log.d("Unity   ", "do not include hw!");
        } catch (Exception e) {
            Log.d("Unity   ", "do not include hw!");
        }

        try {
            Class.forName("com.huawei.hms.ads.HwAds");
            com.huawei.hms.ads.HwAds.init(this);
            mQ1HwRewardedVideo = new Q1HwRewardedVideo(this);
        } catch (ClassNotFoundException e) {
            Log.d("Unity   ", "do not include hwAds!");
        } catch (Exception e) {
            Log.d("Unity   ", "do not include hwAds!");
        }
    }

    /**
     * Static access to whichever activity Unity currently holds; the static helpers below depend
     * on it being non-null.
     */
    public static Activity getUnityActivity_() {
        return UnityPlayer.currentActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Q1SDKWrapper.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause also sends a focus-gained notification through onWindowFocusChanged, which
        // reaches both Unity and the wrapper.
        this.onWindowFocusChanged(true);
        Q1SDKWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Q1SDKWrapper.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Q1SDKWrapper.onResume();
    }

    public int getPid(){return  Q1SDKWrapper.pid();}

    @Override
    protected void onRestart() {
        super.onRestart();
        Q1SDKWrapper.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Q1SDKWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Unity   ", "onActivityResult!");
        super.onActivityResult(requestCode, resultCode, data);
        Q1SDKWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Unity   ", "onNewIntent!");
        // Only when a forwarding service class is set: rebuilds the new intent as a RECEIVE action
        // with the same extras and data, and starts that service before the wrapper sees the
        // intent.
        if (MessageForwardingService != null) {
            Intent i = new Intent(this, MessageForwardingService.getClass());
            i.setAction("com.google.android.c2dm.intent.RECEIVE");
            i.putExtras(intent);
            i.setData(intent.getData());
            startService(i);
        }

        Q1SDKWrapper.onNewIntent(intent);
    }

    /**
     * Queue of messages waiting for a DeepLinkCallback; RegisterDeepLink drains it.
     */
    ArrayList<String> deepLinkMsg = new ArrayList<>();

    /**
     * Reads manifest application metadata. Missing boolean keys give false, a missing PayType
     * gives 1 and a missing RegionCode gives -1. If the package lookup fails, the fields keep
     * their previous values.
     */
    private void readMetaDataFromActivity() {
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Q1Debug = app.metaData.getBoolean("Q1Debug");
            RegionCode = app.metaData.getInt("RegionCode",-1);
            payType = app.metaData.getInt("PayType", 1);

            //UMP
            isTestUMP = app.metaData.getBoolean("TestUMP");
            testDeviceHashedId = app.metaData.getString("TestDeviceHashedId");
            Log.i("Unity   ", "Q1Debug:" + Q1Debug);
            Log.i("Unity   ", "RegionCode:" + RegionCode);
            Log.i("Unity   ", "payType:" + payType);
            Log.i("Unity   ", "isTestUMP:" + isTestUMP);
            Log.i("Unity   ", "testDeviceHashedId:" + testDeviceHashedId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel type is stored as a string resource and converted to an int here.
     */
    private int getChannelType() {
        String channelType = ResUtils.getStringValue(this, "q1_channel_type");
        Log.d("Q1Application", "  channelType" + ":" + channelType);
        return Integer.parseInt(channelType);
    }

    public boolean checkDevicePermission(String permission) {
        boolean granted = checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        Log.d("Unity   ", "checkDevicePermission:" + permission + " is " + granted);
        return granted;
    }

    /**
     * Tries to open the APK at path through the app's FileProvider authority
     * ("<package>.fileprovider") with a read grant. If any exception occurs, it opens the store
     * page for this package instead. If no store app resolves, it tries the Play web page, and
     * does nothing when no browser resolves either.
     */
    public static void installApk(String path) {
        Activity activity = getUnityActivity_();
        Log.i("Unity ", activity.getPackageName() + " begin install " + path);
        final File file = new File(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
                Log.w("ContentValues", "版本大于 N ，开始使用 fileProvider 进行安装");
                Uri contentUri = FileProvider.getUriForFile(
                        activity
                        , activity.getPackageName() + ".fileprovider"
                        , file);
                activity.grantUriPermission(activity.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e)
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) != null) { //可以接收
                activity.startActivity(intent);
            } else { //处理没有应用市场的情况
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                if (intent.resolveActivity(activity.getPackageManager()) != null) { //有浏览器
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * NEW_TASK lets this static helper start the settings screen for the given package from the
     * current Unity activity.
     */
    public static void gotoAppSetting(final String packageName){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        getUnityActivity_().startActivity(intent);
    }

    /**
     * Schedules the launch intent for 1 ms from now with AlarmManager and then finishes, so the
     * app restarts shortly after it closes. FLAG_ONE_SHOT makes the pending intent usable once,
     * and FLAG_IMMUTABLE is needed on newer Android targets.
     */
    public void reboot() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, pendingIntent);
        this.finish();
    }

    public void toastMessage(final String info) {
        Toast.makeText(this,
                info,
                Toast.LENGTH_LONG).show();
    }

    public String getCountryZipCode() {
        return Locale.getDefault().getCountry();
    }

    public String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns the short standard-time name of the default zone, without daylight saving.
     */
    public String getTimezoneStr() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    boolean IsKorea() {
        return channelType == ChannelType.CHANNEL_TW.getChannelCode() || channelType == ChannelType.CHANNEL_TW_V2.getChannelCode();
    }

    boolean IsVietnam() {
        return channelType == ChannelType.CHANNEL_TW3.getChannelCode();
    }

    public boolean IsNA() {
        return defaultDNS.equals("1.1.1.1") || defaultDNS.equals("1.1.1.5") || defaultDNS.equals("1.1.1.6");
    }

    public boolean IsSEA() {
        return defaultDNS.equals("1.1.1.2") || defaultDNS.equals("1.1.1.3") || defaultDNS.equals("1.1.1.4") ||
                defaultDNS.equals("1.1.1.7") || defaultDNS.equals("1.1.1.8");
    }

    static Thread resolveDNSThread;

    /**
     * Static and written by the layout listener: the visible bottom seen the last time no keyboard
     * was detected, and the current keyboard height, which is 0 when the keyboard is closed.
     */
    static int windowVisibleBottomWithoutKeyboard = 0;
    static int keyboardHeight = 0;

    /**
     * Registers a global layout listener that recomputes the keyboard state after every layout
     * pass. The Rect is reused across calls to avoid allocating one each time.
     */
    public void InitWindowVisibleBottom() {
        final View decorView = getWindow().getDecorView();

            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                private Rect r = new Rect();

                @Override
                public void onGlobalLayout() {
                    decorView.getWindowVisibleDisplayFrame(r);
                    int windowVisibleBottom = r.bottom;//底部高度，不包括键盘

                    // a large gap between screen and visible bottom means the keyboard is shown
                    int offset = getScreenHeight() - windowVisibleBottom;
                    // The threshold is one fifth of the screen height; at 2400 px, a gap over 480
                    // px counts as a keyboard. A smaller gap means the keyboard is closed.
                    if (Math.abs(offset) > getScreenHeight() / 5) {
                        keyboardHeight = offset;
                    } else {
                        keyboardHeight = 0;
                        // Updated only while the keyboard is closed, so it keeps the last bottom
                        // edge without a keyboard even while one is open.
                        windowVisibleBottomWithoutKeyboard = windowVisibleBottom;
                    }
                }
            });
    }

    public int GetKeyboardHeight() {
        return keyboardHeight;
    }

    public int GetWindowVisibleBottom() {
        return windowVisibleBottomWithoutKeyboard;
    }

    /**
     * Converts dp to pixels with the current density and truncates; 800 dp at density 3.0 gives
     * 2400 px.
     */
    public int dpToPx(Context context,float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Pixel sizes cached by onConfigurationChanged. Zero means not yet known, and the getters then
     * fall back to the display size.
     */
    int screenWidth = 0;
    int screenHeight = 0;

    public void RegisterCommonCallback(CommonCallback callback) {
        commonCallback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity activity = getUnityActivity_();
        //比如切换屏幕，大小屏幕
        screenWidth = dpToPx(activity, newConfig.screenWidthDp);
        screenHeight = dpToPx(activity, newConfig.screenHeightDp);
        Log.i("config", "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp + ",screenWidth" + screenWidth + ",screenHeight" + screenHeight + ",commonCallback：" + commonCallback);
        if (commonCallback != null)
            commonCallback.OnConfigurationChanged();
    }

    /**
     * Returns the cached configuration height when positive. Otherwise it returns the default
     * display's size from getRectSize, which can leave out system decoration areas. The keyboard
     * threshold in InitWindowVisibleBottom depends on this value.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) this.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (screenHeight > 0)
            return screenHeight;

        Rect rect = new Rect();
        display.getRectSize(rect);
        return rect.height();
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (screenWidth > 0)
            return screenWidth;

        Rect rect = new Rect();
        display.getRectSize(rect);
        return rect.width();
    }

    /**
     * Measured size of the decor view, which is 0 before the first measure pass.
     */
    public int getDisplayHeight() {
        return getWindow().getDecorView().getMeasuredHeight();
    }

    public int getDisplayWidth() {
        return getWindow().getDecorView().getMeasuredWidth();
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns its pixel size, or 0 when
     * the resource is not found.
     */
    public int getStatusbarHeight() {
        int result = 0;
        int resourceId = this.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getApplication().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        Q1SDKWrapper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock acquired in onCreate before tearing down; the null check covers a
        // destroy that happens before the lock was created.
        if(wakeLock!=null)
            wakeLock.release();
        super.onDestroy();
        Q1SDKWrapper.onDestroy();
    }

    protected AssetManager assetManager = null;

    public byte[] LoadBytes(String path) {
        try {
            // path relative to the "assets/" folder
            int i = path.indexOf("assets");
            String prefix = path.substring(0, i);
            String assetName = path.substring(prefix.length() + 7, path.length());

            if (assetManager == null) {
                assetManager = getAssets();
            }

            InputStream is = assetManager.open(assetName);
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (IOException e) {
            Log.d("LoadBytes   ", e.getMessage() + path);
            return null;
        }
    }

    /**
     * Saves the region id in the private "localContextSp" preferences. apply writes
     * asynchronously, but getSaveRegionID sees the new value at once through the same
     * SharedPreferences object.
     */
    public void saveLocalRegionID(int region_id)
    {
        if (sp == null) {
            sp = getSharedPreferences("localContextSp", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("region_id",region_id);
        editor.apply();
        Log.i("Unity   ","SaveRegionID:"+region_id);
    }

    /**
     * Returns -1 when no region has been saved; resetLocalRegionID treats any value of 0 or more
     * as a saved choice.
     */
    public int getSaveRegionID() {
        if (sp == null) {
            sp = getSharedPreferences("localContextSp", Context.MODE_PRIVATE);
        }
        return sp.getInt("region_id",-1);
    }

    /**
     * Overridden to return the Application's package name, with a fixed fallback string while the
     * Application is still null, as it can be very early in construction. Every call logs.
     */
    @Override
    public String getPackageName() {
        if(getApplication() == null) {
            Log.d("Unity ", "getPackageName: getApplication is null");
            return "com.xx.xx";
        }
        Log.d("unity ", "getPackageName: " + getApplication().getPackageName());
        return getApplication().getPackageName();
    }

    /**
     * The three report methods share stringToHashMap, so an empty or malformed data string is sent
     * as an empty map rather than failing.
     */
    public void channelSDKReport(String eventName, String data) {
        SDKOpenUnitedApi.sdkReport(eventName, stringToHashMap(data));
    }
    public void channelFirebaseReport(String eventName, String data) {
        SDKOpenUnitedApi.firebaseReport(eventName, stringToHashMap(data));
    }

    public void channelAppsflyerReport(String eventName, String data) {
        SDKOpenUnitedApi.appsflyerReport(eventName, stringToHashMap(data));
    }

    /**
     * Turns a flat JSON object string into a map, keeping the JSON value types:
     * {"level":3,"mode":"pvp"} gives level mapped to Integer 3 and mode mapped to "pvp". Null or
     * empty input, or any JSONException, returns an empty map rather than a partly filled one.
     */
    private HashMap stringToHashMap(String data) {
        HashMap dataMap = new HashMap<>();
        if (TextUtils.isEmpty(data)) {
            return dataMap;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator iterator = jsonObject.keys();
            String key = null;
            Object value = null;
            while (iterator.hasNext()) {
                key = (iterator.next() + "").toString();
                value = jsonObject.get(key);
                dataMap.put(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
        return dataMap;
    }
}
