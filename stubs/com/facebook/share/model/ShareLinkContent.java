// Stand-in for the Facebook share SDK (com.facebook.android:facebook-share 17.0.2, not served here): only the members this project calls.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri url) { contentUrl = url; }

    public Uri getContentUrl() { return contentUrl; }

    @Override
    public String toString() { return "link " + contentUrl; }

    public static class Builder {
        private Uri url;

        public Builder setContentUrl(Uri url) { this.url = url; return this; }

        public ShareLinkContent build() { return new ShareLinkContent(url); }
    }
}
