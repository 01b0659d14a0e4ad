/*
 * Builds its whole layout in code: a button bar above a FrameLayout that stacks a
 * JavaScript-enabled WebView with a loading text on top. WebViewManager fills the intent extras
 * and its static callback before starting this screen, and onCreate copies that callback into the
 * instance. Page calls arrive through WebAppInterface and are moved to the main thread; there they
 * either close the screen or go to the callback. onDestroy tells the callback once that the screen
 * is gone.
 */
package com.q1.sdk.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.common.R;
import com.q1.sdk.window.callback.WebViewCallback;
import com.q1.sdk.window.widgets.webview.WebAppInterface;

/** A plain screen with a WebView: a bar with back and close, the page, and a loading text while it loads. */
public class WebActivity extends Activity {
    /**
     * Intent extra keys shared with WebViewManager.start; a missing boolean means loading shown,
     * back hidden and full height.
     */
    static final String EXTRA_URL = "url", EXTRA_LOADING = "showLoading", EXTRA_BACK = "showBack", EXTRA_HALF = "isHalf";

    private WebView webView;
    private TextView loading;
    private WebViewCallback callback;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read once here; openUrl and openH5Url set the static to null, so screens opened through
        // them report to no one.
        callback = WebViewManager.callback;
        boolean showLoading = getIntent().getBooleanExtra(EXTRA_LOADING, true);
        boolean half = getIntent().getBooleanExtra(EXTRA_HALF, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("<");
        // The back button goes through onBackPressed, so it walks back through the page history
        // before leaving the screen.
        back.setOnClickListener(v -> onBackPressed());
        back.setVisibility(getIntent().getBooleanExtra(EXTRA_BACK, false) ? View.VISIBLE : View.GONE);
        Button close = new Button(this);
        close.setText("X");
        close.setOnClickListener(v -> finish());
        bar.addView(back);
        bar.addView(close);
        root.addView(bar);

        FrameLayout content = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page reaches the bridge as window.q1sdk, and every bridge call is funnelled into
        // onFunction.
        webView.addJavascriptInterface(new WebAppInterface(this::onFunction), WebAppInterface.NAME);
        loading = new TextView(this);
        loading.setText(R.string.q1_webview_loading);
        loading.setGravity(Gravity.CENTER);
        // Without showLoading the text starts hidden, and onPageStarted never shows it.
        loading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown again for every new page load, including links followed inside the
                // WebView.
                if (showLoading) loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden on every page finish whatever showLoading is, so the text never stays up
                // after a load.
                loading.setVisibility(View.GONE);
            }
        });
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView, so the FrameLayout draws the loading text over the page.
        content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the page area all the height left under the bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Half mode gives the window half the display height, anchored at the bottom: on a
        // 2400-pixel-tall display the window is 1200 pixels high.
        if (half) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = getResources().getDisplayMetrics().heightPixels / 2;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
        // WebViewManager.start returns early on a null or empty URL, so a launch through it always
        // carries one here.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private void onFunction(WebAppInterface.JSFunction function) {
        // JavascriptInterface methods run on a WebView background thread, so finish and the game's
        // callback are posted to the main thread.
        runOnUiThread(() -> {
            // CLOSE is handled here and not passed on; the callback still learns of it through
            // onClose in onDestroy.
            if (function == WebAppInterface.JSFunction.CLOSE) {
                finish();
            } else if (callback != null) {
                callback.onFunction(function);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first; the screen closes only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // The field is cleared before onClose, so onClose runs at most once and a later bridge
        // call finds no callback.
        WebViewCallback cb = callback;
        callback = null;
        if (cb != null) cb.onClose();
        super.onDestroy();
    }
}
