// Stand-in for Toutiao's AppLog SDK (com.ss.android.common.lib.EventUtils): logs the events it is told.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
	private static final String TAG = "EventUtils";

	public static void setRegister(String method, boolean success) {
		Log.i(TAG, "register method=" + method + " success=" + success);
	}

	public static void setPurchase(String type, String name, String id, int count, String channel, String currency,
			boolean success, int amount) {
		Log.i(TAG, "purchase " + name + " id=" + id + " x" + count + " via " + channel + " " + amount + " " + currency
				+ " success=" + success);
	}
}
