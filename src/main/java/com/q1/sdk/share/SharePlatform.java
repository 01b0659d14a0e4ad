/*
 * Base for share modules. A subclass implements the three share calls and reports outcomes through
 * shareCallback, which stays null until setShareCallback is called.
 */
package com.q1.sdk.share;

import android.graphics.Bitmap;

import com.q1.sdk.ad.ModulePlatform;
import com.q1.sdk.share.server.callback.ShareCallback;

/** A share platform; results go to the one ShareCallback set on it. */
public abstract class SharePlatform extends ModulePlatform {
    protected ShareCallback shareCallback;

    /**
     * A later call replaces the earlier callback, so only the most recent receiver gets results.
     */
    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    public abstract void shareUrl(String url);

    public abstract void shareImage(String path);

    public abstract void shareImage(Bitmap bitmap);
}
