/*
 * Routes navigation on the web pay page. Links that use the WeChat, Alipay or QQ app schemes go to
 * the system, so the matching app can open. Any other URL loads normally in the WebView.
 */
package com.normerex.sdk.hfb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.ToastUtil;

final class PayWebViewClient extends WebViewClient {
	PayWebViewClient(WX_HFB_PayActivity activity) {
		hostActivity = activity;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any certificate error aborts the load instead of letting it go on.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.log(url);
		if (url.startsWith("weixin:") // 微信
				|| url.startsWith("alipayqr:") // 支付宝
				|| url.startsWith("alipays:") // 支付宝
				|| url.startsWith("qq:") // QQ
				|| url.startsWith("mqqapi:")) { // QQ
			try {
				hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
			} catch (ActivityNotFoundException ex) {
                // No installed app can take the scheme, so the user is told and the pay page
                // closes.
                ToastUtil.def("请检查是否安装客户端", hostActivity.context);
				hostActivity.finish();
			}
			// Returning true stops the WebView from trying to load the app-scheme URL itself.
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	final WX_HFB_PayActivity hostActivity;
}
