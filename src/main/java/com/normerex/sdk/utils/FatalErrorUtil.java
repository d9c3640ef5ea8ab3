/*
 * Logs a fatal message under the gamesdk tag and throws IllegalStateException carrying it.
 */
package com.normerex.sdk.utils;

import android.util.Log;

/**
 * 配置错误：记下后抛出，init的调用方把它当作初始化失败。
 */
public final class FatalErrorUtil {

	public static void fail(String msg) {
		Log.e("gamesdk", "fatal: " + msg);
		throw new IllegalStateException(msg);
	}
}
