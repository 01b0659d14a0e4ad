/*
 * A singleton that keeps the latest ShareCallback. Before each share it looks up the Facebook
 * share platform and hands that callback to it.
 */
package com.q1.sdk;

import android.graphics.Bitmap;
import android.util.Log;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.share.SharePlatform;
import com.q1.sdk.share.SharePlatformManager;
import com.q1.sdk.share.server.callback.ShareCallback;

/** The share module: Facebook share; results go to the one ShareCallback set here. */
public class SDKShareApi {
    /**
     * volatile so a callback set on one thread is seen by share calls on another; null is allowed.
     */
    private volatile ShareCallback shareCallback;

    private SDKShareApi() {
    }

    public static SDKShareApi getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SDKShareApi INSTANCE = new SDKShareApi();
    }

    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    /** The Facebook platform with the current callback set, or null (failure reported) when absent. */
    private SharePlatform facebook() {
        SharePlatform p = SDKApi.platform(SharePlatformManager.getInstance(), PlatformConstants.Facebook, SharePlatform.class);
        // Read once into a local, so the failure report and the platform get the same callback
        // even if setShareCallback runs meanwhile.
        ShareCallback cb = shareCallback;
        if (p == null) {
            Log.w("SDKShareApi", "Facebook share is not in this build");
            if (cb != null) {
                cb.onFailed("share platform not in this build");
            }
            return null;
        }
        // Set again on every share, so the callback registered last gets the result; a null
        // callback is passed on as null.
        p.setShareCallback(cb);
        return p;
    }

    public void facebookShareUrL(String url) {
        SharePlatform p = facebook();
        if (p != null) {
            p.shareUrl(url);
        }
    }

    public void facebookShareImage(String path) {
        SharePlatform p = facebook();
        if (p != null) {
            p.shareImage(path);
        }
    }

    public void facebookShareImage(Bitmap bitmap) {
        SharePlatform p = facebook();
        if (p != null) {
            p.shareImage(bitmap);
        }
    }
}
