// Stand-in for the Facebook share SDK (com.facebook.android:facebook-share 17.0.2, not served here): only the members this project calls.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private final Bitmap bitmap;

    private SharePhoto(Bitmap bitmap) { this.bitmap = bitmap; }

    public Bitmap getBitmap() { return bitmap; }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) { this.bitmap = bitmap; return this; }

        public SharePhoto build() { return new SharePhoto(bitmap); }
    }
}
