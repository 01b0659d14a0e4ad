/*
 * Shares a link or a picture on Facebook. shareUrl and both shareImage methods check their input,
 * build the matching share content and pass it to show, which opens a ShareDialog on the current
 * activity. The dialog's result comes back through the CallbackManager, which must receive
 * onActivityResult for the success, cancel and error callbacks to fire. Every failure, local or
 * from Facebook, goes through failed.
 */
package com.q1.sdk.share.platform.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.q1.sdk.share.SharePlatform;

import java.io.File;

/** Facebook sharing of a link or a photo through the ShareDialog; results go to the ShareCallback. */
public class FacebookShareSDK extends SharePlatform {
    /**
     * One CallbackManager is created with each instance. Every dialog registers on it, and
     * onActivityResult routes results through it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    @Override
    public void shareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            failed("empty url");
            return;
        }
        // Uri.parse does not validate its text, so any non-empty string reaches the dialog.
        show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    @Override
    public void shareImage(String path) {
        // A null path, a missing file or a directory skips decoding. A file that decodeFile cannot
        // read also yields null, and both cases report failure with the path in the message.
        Bitmap bitmap = path == null || !new File(path).isFile() ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            failed("image not readable: " + path);
            return;
        }
        // The decoded bitmap goes through the Bitmap overload, so the null check and the content
        // building stay in one place.
        shareImage(bitmap);
    }

    @Override
    public void shareImage(Bitmap bitmap) {
        if (bitmap == null) {
            failed("no image");
            return;
        }
        show(new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build()).build());
    }

    private void show(ShareContent content) {
        // activity() is inherited from ModulePlatform. With no activity no dialog can open, so the
        // share fails at once.
        Activity activity = activity();
        if (activity == null) {
            failed("no activity");
            return;
        }
        ShareDialog dialog = new ShareDialog(activity);
        // A new listener is registered for each share, and it receives results only after
        // onActivityResult passes them to callbackManager.
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null) shareCallback.onSuccess();
            }

            @Override
            public void onCancel() {
                if (shareCallback != null) shareCallback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // getMessage can return null, in which case onFailed receives null.
                failed(error.getMessage());
            }
        });
        dialog.show(content);
    }

    private void failed(String msg) {
        // With no callback set, every result is dropped without notice.
        if (shareCallback != null) shareCallback.onFailed(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
