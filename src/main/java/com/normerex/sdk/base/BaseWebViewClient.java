/*
 * WebViewClient for BaseWebActivity that keeps one loading dialog per page load in the activity's
 * loadingDialog field, keeps every link inside the same WebView and stops loading when the
 * certificate check fails.
 */
package com.normerex.sdk.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normerex.sdk.utils.DialogUtils;
import com.normerex.sdk.utils.LogUtils;

final class BaseWebViewClient extends WebViewClient {
    final BaseWebActivity activity;
    
    BaseWebViewClient(BaseWebActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageFinished(WebView view, String urlString) {
        DialogUtils.dismiss(activity.loadingDialog);
        LogUtils.log(urlString);
    }
    
    @Override
    public final void onPageStarted(WebView view,  String urlString, Bitmap favicon) {
		// Any dialog left from an earlier load is closed before the field is replaced, so a
		// redirect or quick second load leaves no stray dialog on screen.
		if (activity.loadingDialog != null)
		{
			DialogUtils.dismiss(activity.loadingDialog);
		}
		activity.loadingDialog = DialogUtils.showProgress(activity.context, null);
		
		LogUtils.log(urlString);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(urlString);
        return true;
    }

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书无效时不继续加载
		handler.cancel();
	}
}
