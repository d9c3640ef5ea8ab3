/*
 * Exposes onUserCallBack to page JavaScript and posts each call to the UI thread as a
 * JsCallbackRunnable, because JavaScript interface methods are not called on the main thread.
 */
package com.normerex.sdk.account;

import android.webkit.JavascriptInterface;

public final class JsBridge {
    final W_WebCenterActivity activity;

    public JsBridge(W_WebCenterActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void onUserCallBack(final String jsonStr) {
        activity.runOnUiThread(new JsCallbackRunnable(this, jsonStr));
    }
}
