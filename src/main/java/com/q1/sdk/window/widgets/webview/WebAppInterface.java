/*
 * Each @JavascriptInterface method forwards one JSFunction to the Listener given at construction.
 * Only the annotated methods are reachable from the page, and they run on the WebView's background
 * thread. The listener must therefore switch threads itself, as WebActivity does.
 */
package com.q1.sdk.window.widgets.webview;

import android.webkit.JavascriptInterface;

/** The JS bridge of the SDK's web screen (window name "q1sdk"): maps the page's calls to JSFunction values. */
public class WebAppInterface {
    public static final String NAME = "q1sdk";

    public enum JSFunction {
        /** the page's "uppay" call: the payment on the page ended. */
        PAYEND,
        /** the page asks to close the screen. */
        CLOSE
    }

    public interface Listener {
        void onFunction(JSFunction function);
    }

    private final Listener listener;

    public WebAppInterface(Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void uppay() {
        listener.onFunction(JSFunction.PAYEND);
    }

    @JavascriptInterface
    public void close() {
        listener.onFunction(JSFunction.CLOSE);
    }
}
