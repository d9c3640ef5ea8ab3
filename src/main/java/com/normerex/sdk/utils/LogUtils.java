/*
 * Thin wrappers over android.util.Log with one shared tag. log, debug and logDebug write at debug
 * level, info and logInfo at info level, warn at warning level, and logEvent adds an event prefix
 * at info level.
 */
package com.normerex.sdk.utils;

import android.util.Log;

/**
 * SDK日志，统一使用标签 gamesdk。
 */
public final class LogUtils {
	private static final String TAG = "gamesdk";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void logEvent(String msg) {
		Log.i(TAG, "event: " + msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
}
