/*
 * Shows a web payment page. The URL from the "payUrl" extra loads in the inherited WebView with
 * JavaScript and DOM storage turned on. A bridge object is exposed to the page as "java", and a
 * client hands app-scheme links to external apps.
 */
package com.normerex.sdk.hfb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.normerex.sdk.base.BaseWebActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WX_HFB_PayActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("微信支付");

        Intent data = getIntent();
        String url = data.getStringExtra("payUrl");

        webView.addJavascriptInterface(new PayJsBridge(this), "java");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The settings and the client are applied before loadUrl, so the first page already gets
        // them.
        webView.setWebViewClient(webViewClient2);

        webView.loadUrl(url);
    }

    private WebViewClient webViewClient2 = new PayWebViewClient(this);
}
