/*
 * The sink WebActivity reports to: other page calls on the main thread, and onClose once when the
 * screen is destroyed.
 */
package com.q1.sdk.window.callback;

import com.q1.sdk.window.widgets.webview.WebAppInterface;

/** Told of the page's JS calls and of the web screen closing. */
public interface WebViewCallback {
    void onFunction(WebAppInterface.JSFunction function);

    void onClose();
}
