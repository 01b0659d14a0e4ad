// Stand-in for the Facebook share SDK (com.facebook.android:facebook-share 17.0.2, not served here): only the members this project calls.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder hands its own list to each build, so a later addPhoto also changes content already
 * built; toString prints sizes, e.g. "photos 640x480 none".
 */
public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) { this.photos = photos; }

    public List<SharePhoto> getPhotos() { return photos; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("photos");
        for (SharePhoto p : photos) {
            sb.append(' ').append(p.getBitmap() == null ? "none" : p.getBitmap().getWidth() + "x" + p.getBitmap().getHeight());
        }
        return sb.toString();
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) { photos.add(photo); return this; }

        public SharePhotoContent build() { return new SharePhotoContent(photos); }
    }
}
