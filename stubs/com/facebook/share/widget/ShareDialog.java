// Stand-in for the Facebook share SDK (com.facebook.android:facebook-share 17.0.2, not served here): only the members this project calls.
// No Facebook here: show() "posts" the content (printed as "[facebook] share ...") and answers on the main
// thread: success for a web link or a photo with a bitmap, else an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    /**
     * The activity is ignored and nothing is shown on screen.
     */
    public ShareDialog(Activity activity) { }

    /**
     * The CallbackManager is ignored; the answer goes straight to this callback.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content) {
        final String problem = check(content);
        if (problem == null) {
            System.out.println("[facebook] share " + content);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (problem == null) callback.onSuccess(new Sharer.Result());
            else callback.onError(new FacebookException(problem));
        });
    }

    /**
     * Only a link's scheme and the photos' bitmaps are checked; since no user is asked, onCancel
     * is never called, unlike the SDK's dialog.
     */
    private static String check(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            android.net.Uri u = ((ShareLinkContent) content).getContentUrl();
            String s = u == null ? null : u.getScheme();
            return "http".equals(s) || "https".equals(s) ? null : "Content Url must be an http:// or https:// url";
        }
        if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
            for (SharePhoto p : ((SharePhotoContent) content).getPhotos()) {
                if (p.getBitmap() == null) return "Cannot share a SharePhoto without a Bitmap";
            }
            return null;
        }
        return "Unsupported share content";
    }
}
