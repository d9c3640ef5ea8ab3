/*
 * Shows a login screen that loads the QQ OAuth authorize page in the inherited web view, with
 * JavaScript on and a QQLoginJsInterface exposed to page scripts under the name "java". start
 * launches it from a Context. onCreate builds the URL, wires the bridge and loads the page, and
 * prints any exception instead of failing.
 */
package com.normerex.sdk.qqapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.normerex.sdk.base.BaseWebActivity;
import com.normerex.sdk.base.AppConfig;

import java.net.URLEncoder;

@SuppressLint("SetJavaScriptEnabled")
public class QQLoginActivity extends BaseWebActivity 
{
	
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, QQLoginActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			// 设置标题
			titleView.setText("账号登录");
			// 设置URL
			String url = "https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri="+URLEncoder.encode("https://api.gamesdk.example/user/api/oauth/platform/qq/app_id/", "utf-8")+AppConfig.appId+"&scope=get_user_info&state=test";
			// 启用WEB浏览器JS
			webView.getSettings().setJavaScriptEnabled(true);
			// 注入JavaScript类
			webView.addJavascriptInterface(new QQLoginJsInterface(this), "java");
			
			webView.loadUrl(url);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
