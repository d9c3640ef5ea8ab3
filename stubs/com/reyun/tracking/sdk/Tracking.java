// Stand-in for Reyun's ad-tracking SDK (com.reyun.tracking.sdk.Tracking): logs what it is told.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
	private static final String TAG = "Tracking";

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId);
	}

	public static void exitSdk() {
		Log.i(TAG, "exit");
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.i(TAG, "login " + accountId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		Log.i(TAG, "register " + accountId);
	}

	public static void setOrder(String tradeNo, String currency, float amount) {
		Log.i(TAG, "order " + tradeNo + " " + amount + " " + currency);
	}

	public static void setPayment(String tradeNo, String payType, String currency, float amount) {
		Log.i(TAG, "payment " + tradeNo + " " + payType + " " + amount + " " + currency);
	}
}
