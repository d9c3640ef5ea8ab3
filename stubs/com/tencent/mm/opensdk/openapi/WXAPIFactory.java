// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): makes the API handle. There is no WeChat
// app on this host, so the handle says so: registering and sending fail, the supported API level is 0.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.w("WXAPI", "registerApp " + id + ": WeChat is not installed");
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.w("WXAPI", "sendReq " + req.getClass().getSimpleName() + " for " + appId + ": WeChat is not installed");
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}
		};
	}
}
