/*
 * Web activity for the account pages. The static start method passes a page type as an Intent
 * extra, and onCreate maps that type to a title and URL, then loads the URL in the inherited web
 * view. JavaScript is on, with a JsBridge exposed to the page as "java". The personal-center page
 * (type 2) appends a token built from the stored access token and AppConfig.appId. Gift, forum and
 * service pages build their paths from the app id.
 */
package com.normerex.sdk.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.net.URLEncoder;

import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.base.BaseWebActivity;
import com.normerex.sdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 
 * 【个人中心WEB界面】<br/>
 */
@SuppressLint("SetJavaScriptEnabled")
public class W_WebCenterActivity extends BaseWebActivity {

	public static void start(final Context context, int type) {
		Intent intent = new Intent(context, W_WebCenterActivity.class);
		intent.putExtra("key_type", type);
		// Needed because callers pass a Context that may not be an Activity, such as a dialog's
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Builds URL-encoded Base64 of {"access_token","app_id"}; on any error it returns an empty string, so
	 * the URL still loads without a token.
	 */
	private static String encodeToken(final String token) {
		String res = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("access_token", token);
			jsonObject.put("app_id", AppConfig.appId);
			byte[] data = jsonObject.toString().getBytes();
			res = URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which falls to the default branch.
		int type = getIntent().getIntExtra("key_type", 0);
		String url = "";
		switch(type) {
		  case 1: /* 找回密码 */
			  titleView.setText("找回密码");
			  url = "https://my.gameplatform.example/service/pwd_wap";
			  break;
		  case 2: /* 个人中心 */
			  titleView.setText("个人中心");
			  // encodeToken returns Base64 without line breaks, with '+', '/' and '=' escaped for
			  // the query string.
			  url = "https://my.gameplatform.example/login/mobile_index?token=" + encodeToken(AccountStore.loadAccount(context).getAccessToken()) + "&system=android";
			  break;
		  case 3: /* 礼包 */
			  titleView.setText("礼包");
			  url = "https://my.gameplatform.example/Helper/service/game_id/" + AppConfig.appId + "/type/gift";
			  break;
		  case 4: /* 游戏论坛 */
			  titleView.setText("游戏论坛");
			  url = "https://my.gameplatform.example/Helper/service/game_id/" + AppConfig.appId + "/type/bbs";
			  break;
		  case 5: /* 游戏客服 */
			  titleView.setText("游戏客服");
			  url = "https://my.gameplatform.example/Helper/service/game_id/" + AppConfig.appId;
			  break;
		  default:
			  ToastUtil.def("Web类型错误", context);
			  finish();
			  break;
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		// The page's scripts can call the JsBridge methods through a global object named "java".
		webView.addJavascriptInterface(new JsBridge(this), "java");
		webView.loadUrl(url);
	}
	
}
