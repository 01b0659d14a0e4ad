/*
 * Holds the game-side callbacks in static fields and turns internal SDK results into calls on
 * them. Each register or set method overwrites one field, so only the latest callback of each kind
 * is kept. Every dispatch method checks its field for null and does nothing when none is
 * registered. The dispatchers also translate results on the way out: a cancel message becomes
 * Q1_LOGIN_CANCEL, a pay status of Q1_OK becomes Q1_PAY_CANCEL, and an already-bound error becomes
 * hasBound. saveImageToGallery is a standalone helper that writes image bytes as a PNG into the
 * shared image collection.
 */
package com.q1.sdk.callback;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.q1.sdk.SDKApi;
import com.q1.sdk.common.config.Configuration;
import com.q1.sdk.common.constants.ChannelType;
import com.q1.sdk.common.user.UserInfo;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.login.server.data.LoginResult;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.common.error.login.LoginErrorType;
import com.q1.sdk.open.SDKOpenUnitedApi;
import com.q1.sdk.pay.server.data.PayResult;
import com.q1.support.Q1SDKWrapper;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallbackMgr {
    /**
     * 登录回调
     */
    public static IQ1SdkLoginCallback sLoginCallback;

    /**
     * 支付回调
     */
    public static IQ1SdkPayCallback sPayCallback;

    /**
     * 绑定回调
     */
    public static IQ1BindingCallback sBindingCallback;

    /**
     * 切换账号回调
     */
    public static IQ1SdkLoginCallback switchCallback;

    /**
     * 商品信息回调
     */
    public static IQ1SdkProductsInfoCallback productsInfoCallback;

    /**
     * @param callback 注册的登录回调
     */
    public static void registerLoginCallback(IQ1SdkLoginCallback callback) {
        // The last registration wins; registering null turns login dispatch into a no-op.
        CallbackMgr.sLoginCallback = callback;
    }

    /**
     * @param callback 注册的支付回调
     */
    public static void registerPayCallback(IQ1SdkPayCallback callback) {
        CallbackMgr.sPayCallback = callback;
    }

    /**
     * @param callback 注册绑定回调
     */
    public static void registerBindingCallback(IQ1BindingCallback callback) {
        CallbackMgr.sBindingCallback = callback;
    }

    /**
     *
     * @param callback 注册切换账号回调
     */
    public static void registerSwitchCallback(IQ1SdkLoginCallback callback) {
        // The switch callback shares the login callback type, but only its onSwitch is invoked.
        switchCallback = callback;
    }


    /**
     * @param callback 注册商品信息回调
     */
    public static void registerProductsInfo(IQ1SdkProductsInfoCallback callback) {
        productsInfoCallback = callback;
    }

    /**
     * 分发切换账户
     */
    public static void dispatchSwitchAccount() {
        if (null != switchCallback) {
            // onSwitch always receives an empty string, so it carries no account data.
            switchCallback.onSwitch("");
        }
    }

    /**
     * @param userInfo 分发登录成功回调
     */
    public static void dispatchLoginSuc(UserInfo userInfo) {
        if (null != sLoginCallback) {
            // userId must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException otherwise. The pid comes from the current SDK configuration.
            Q1UserInfo q1UserInfo = new Q1UserInfo(userInfo.getSession(), Integer.parseInt(userInfo.getUserId()), SDKApi.getInstance().getConfiguration().getPid());
            q1UserInfo.setOpenInfo(userInfo.getOpenInfo());

            // Email is exposed only when isBindEmail is exactly "1". Any other value, including
            // null, yields an empty string rather than null.
            if (TextUtils.equals(userInfo.getIsBindEmail(), "1")) {
                String email = userInfo.getEmail();
                Log.d("CallBackMgr", "email: " + email);
                q1UserInfo.setEmailInfo(email);
            } else {
                Log.d("CallBackMgr", " email null");
                q1UserInfo.setEmailInfo("");
            }
            sLoginCallback.onLogin(q1UserInfo);
            //如果是AW渠道，手游调用登录成功回调时，调用reviewInit
            if(Q1SDKWrapper.getChannelType() == ChannelType.CHANNEL_AW.getChannelCode()){
                // The AW channel's reviewInit runs only after onLogin returns, and only when a
                // login callback is registered, because the check sits inside the null guard.
                SDKOpenUnitedApi.reviewInit();
            }
        }
    }

    /**
     * @param code
     * @param msg  分发登录失败回调
     */
    public static void dispatchLoginFailed(int code, String msg) {
        if (null != sLoginCallback) {
            // msg must be non-null because equals is called on it. A message equal to the
            // localized login_response_cancel string is reported as Q1_LOGIN_CANCEL instead of the
            // given code; for example, code 2003 with that text arrives as 2002.
            if (msg.equals(Q1SDKWrapper.getString("login_response_cancel"))) {
                sLoginCallback.onError(Q1CallBackCode.Q1_LOGIN_CANCEL, msg);
            } else {
                sLoginCallback.onError(code, msg);
            }
        }
    }

    /**
     * @param error 分发绑定失败回调
     */
    public static void dispatchBindingFailed(LoginError error) {
        if (null != sBindingCallback) {
            //账号已绑定
            if (TextUtils.equals(error.getErrorCode(), LoginErrorType.Q1SER_100301403.getCode())) {
                // Error code Q1SER_100301403 means the account is already bound, so hasBound is
                // called and the return skips onError.
                sBindingCallback.hasBound();
                return;
            }
            // Other errors pass only the tip message; the error code itself is not forwarded.
            sBindingCallback.onError(error.getTipMessage());
        }
    }

    /**
     * @param result 分发绑定成功回调
     */
    public static void dispatchBindingSuc(LoginResult result) {
        if (null != sBindingCallback) {
            // The reported user is built from UserSpUtils.getUserInfo() and the configured pid,
            // and the same parseInt rule as in login applies to its user id.
            UserInfo userInfo = UserSpUtils.getUserInfo();
            Configuration configuration = SDKApi.getInstance().getConfiguration();
            Q1UserInfo q1UserInfo = new Q1UserInfo(userInfo.getSession(),Integer.parseInt(userInfo.getUserId()),configuration.getPid());
            q1UserInfo.setOpenInfo(userInfo.getOpenInfo());
            sBindingCallback.onSuccess(q1UserInfo);
        }
    }

    /**
     * @param payResult 分发支付成功回调
     */
    public static void dispatchPaySuc(PayResult payResult) {
        if (null != sPayCallback) {
            // Success always reports Q1_PAY_SUCCESS (1001) with the result's message; no other
            // PayResult field is passed on.
            sPayCallback.onResponse(Q1CallBackCode.Q1_PAY_SUCCESS, payResult.getMessage());
        }
    }

    /**
     * @param status
     * @param msg    分发支付失败回调
     */
    public static void dispatchPayFailed(int status, String msg) {
        if (null != sPayCallback) {
            // A status of Q1_OK (1) is treated as a cancel and reported as Q1_PAY_CANCEL (1003).
            // Every other status, for example 1002, passes through unchanged.
            if (status == Q1CallBackCode.Q1_OK) {
                sPayCallback.onErrorResponse(Q1CallBackCode.Q1_PAY_CANCEL, msg);
            } else {
                sPayCallback.onErrorResponse(status, msg);
            }
        }
    }

    /**
     * @param data 分发商品信息成功回调
     */
    public static void dispatchGetProductsInfoSuc(String data) {
        if (null != productsInfoCallback) {
            // The raw data string is handed over as is, without parsing.
            productsInfoCallback.onSuccess(data);
        }
    }

    /**
     * @param code
     * @param msg   分发商品信息失败回调
     */
    public static void dispatchGetProductsInfoFailed(int code, String msg) {
        if (null != productsInfoCallback) {
            productsInfoCallback.onError(code, msg);
        }
    }

    /**
     * Share callback: only the last one set is kept, and the three share dispatchers are no-ops
     * while it is null.
     */
    public static IQ1ShareCallback shareCallback;

    /**
     * @param callback 设置分享回调
     */
    public static void setShareCallback(IQ1ShareCallback callback) {
        shareCallback = callback;
    }

    /**
     * 分发分享成功回调
     */
    public static void dispatchShareSuc() {
        if (null != shareCallback) {
            shareCallback.onSuccess();
        }
    }

    /**
     * @param error 分发分享失败回调
     */
    public static void dispatchShareFailed(String error) {
        if (null != shareCallback) {
            shareCallback.onError(error);
        }
    }

    /**
     * 分发分享取消回调
     */
    public static void dispatchShareCancel() {
        if (null != shareCallback) {
            shareCallback.onCancel();
        }
    }

    /**
     * @param activity
     * @param bitmapData 保存图片文件到相册
     * @return
     */
    public static boolean saveImageToGallery(Activity activity, byte[] bitmapData) {
        Context context = activity.getApplicationContext();
        // Decodes the whole byte array; the image is stored as PNG whatever format the bytes were
        // in.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
        // 定义一些基本变量
        long now = System.currentTimeMillis();
        String dateTaken = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(now));
        String fileName = String.format(System.currentTimeMillis() + "reg.png", dateTaken);
        // 将要保存图片的路径
        ContentValues contentValues = new ContentValues();
        // RELATIVE_PATH and IS_PENDING are MediaStore columns from Android 10 (API 29) on.
        // IS_PENDING 1 hides the entry from other apps while the bytes are written.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        // Times are stored in seconds. The expiry one day ahead lets the system drop the pending
        // entry if the write never completes; for example, now = 5,000 ms gives DATE_ADDED 5 and
        // DATE_EXPIRES 86,405.
        contentValues.put(MediaStore.Images.Media.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / 1000);
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // If the insert fails, the method returns false before anything is written.
        if (uri == null) {
            return false;
        }
        try {
            // try-with-resources closes the stream before the pending flag is cleared. A false
            // from compress is turned into an IOException, so both failure paths share the same
            // cleanup.
            try (OutputStream output = resolver.openOutputStream(uri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    throw new IOException("Failed to compress");
                }
            }
        } catch (IOException e) {
            // 失败时，删除数据库中相应的项
            resolver.delete(uri, null, null);
            // The partly written row is deleted, so no pending entry is left behind.
            return false;
        }
        // 现在完成了，因此取消待处理标记，以便其他应用可以看到它
        contentValues.clear();
        // The values are cleared first so the update touches only these columns. IS_PENDING 0
        // makes the image visible, and a null DATE_EXPIRES stops it from being discarded.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
        contentValues.putNull(MediaStore.Images.Media.DATE_EXPIRES);
        resolver.update(uri, contentValues, null, null);
        return true;
    }

}
