// Stand-in for Toutiao's AppLog SDK (com.ss.android.common.applog.TeaAgent): logs what it is told.
package com.ss.android.common.applog;

import android.app.Activity;
import android.util.Log;

public class TeaAgent {
	private static final String TAG = "TeaAgent";

	public static void init(TeaConfig config) {
		Log.i(TAG, "init app=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause " + activity.getClass().getSimpleName());
	}
}
