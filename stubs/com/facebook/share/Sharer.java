// Stand-in for the Facebook share SDK (com.facebook.android:facebook-share 17.0.2, not served here): only the members this project calls.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
