/*
 * Base for activities that show pages in a WebView: onCreate inflates a fixed layout, binds the
 * back icon, title and WebView by resource name, sets UTF-8 as the default text encoding and
 * attaches a BaseWebViewClient, which writes loadingDialog while pages load.
 */
package com.normerex.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.utils.ResUtils;

/**
 * 用webView实现的activity的基类
 */
public abstract class BaseWebActivity extends BaseActivity {
	public Context context;
	/**
	 * Built during field initialization, before onCreate sets context; the client reads context
	 * and loadingDialog only later, from page callbacks.
	 */
	protected WebViewClient webViewClient = new BaseWebViewClient(this);
	protected Dialog loadingDialog;
	protected WebView webView;
	protected ImageView backButton;
	protected TextView  titleView;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		context = this;
		
		
		setContentView(ResUtils.getLayout(context, "vxinyou_activity_web"));

		backButton = (ImageView) findViewByResName("vxinyou_back_iv");
		titleView = (TextView) findViewByResName("vxinyou_title_tv");
		webView = (WebView) findViewByResName("vxinyou_webview");
		backButton.setOnClickListener(new CloseClickListener(this));
		
		// 设置web参数
		WebSettings set = webView.getSettings();
		set.setDefaultTextEncodingName("utf-8");
		
		webView.setWebViewClient(webViewClient);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first goes to the previous page; only when the WebView has no history does the
		// default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
