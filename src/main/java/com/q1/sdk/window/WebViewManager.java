/*
 * Starts WebActivity with intent extras for the URL, the loading text, the back button and half
 * height. The page callback is handed over through a package-private static field that WebActivity
 * reads in onCreate. Only openWebView sets a callback; the two instance openers clear it first, so
 * a new screen never reports to an earlier caller.
 */
package com.q1.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.window.callback.WebViewCallback;

/** Opens URLs in the SDK's web screen (WebActivity). */
public class WebViewManager {
    private static final WebViewManager INSTANCE = new WebViewManager();
    static volatile WebViewCallback callback;

    private WebViewManager() {
    }

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    /** Full screen page with a JS bridge; the callback hears the page's calls and the close. */
    public static void openWebView(String url, WebViewCallback webViewCallback) {
        // Set before start, so WebActivity's onCreate, which runs later, finds it.
        callback = webViewCallback;
        INSTANCE.start(url, true, true, false);
    }

    public void openUrl(String url, boolean showLoading, boolean showBack) {
        callback = null;
        start(url, showLoading, showBack, false);
    }

    /** isHalf: the page takes the lower half of the screen. */
    public void openH5Url(String url, boolean isHalf) {
        callback = null;
        start(url, true, false, isHalf);
    }

    private void start(String url, boolean showLoading, boolean showBack, boolean half) {
        Activity top = Q1ContextWrapper.getTopActivity();
        Context context = top != null ? top : Q1ContextWrapper.getContext();
        // With no context, or a null or empty URL, nothing is started.
        if (context == null || url == null || url.isEmpty()) return;
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, url)
                .putExtra(WebActivity.EXTRA_LOADING, showLoading)
                .putExtra(WebActivity.EXTRA_BACK, showBack)
                .putExtra(WebActivity.EXTRA_HALF, half);
        // Without a top activity the application context is used, and Android requires NEW_TASK to
        // start an activity from a non-activity context.
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
