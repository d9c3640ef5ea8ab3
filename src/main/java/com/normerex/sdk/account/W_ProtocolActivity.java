/*
 * Shows the user service agreement in the inherited web view, loading the URL stored in string
 * resource vxinyou_user_protocol_url.
 */
package com.normerex.sdk.account;

import android.os.Bundle;

import com.normerex.sdk.base.BaseWebActivity;
import com.normerex.sdk.utils.ResUtils;

/**
 * 
 * 【用户协议】<br/>
 */
public class W_ProtocolActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("用户服务协议");
		webView.loadUrl(ResUtils.getString(context, "vxinyou_user_protocol_url"));
	}

}
