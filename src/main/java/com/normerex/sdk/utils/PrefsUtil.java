/*
 * Reads and writes single values in a named private SharedPreferences file, opening the file on
 * every call.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名存取SharedPreferences。
 */
public final class PrefsUtil {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * Removes every key stored in that file.
	 */
	public static void clear(Context context, String file) {
		// commit writes to disk before returning and its success result is ignored; unlike apply,
		// it blocks the calling thread.
		prefs(context, file).edit().clear().commit();
	}

	public static String getString(Context context, String file, String key, String def) {
		return prefs(context, file).getString(key, def);
	}

	public static void putString(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	/**
	 * Missing keys read as false; getLong likewise gives 0, and getString gives def.
	 */
	public static boolean getBoolean(Context context, String file, String key) {
		return prefs(context, file).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static long getLong(Context context, String file, String key) {
		return prefs(context, file).getLong(key, 0);
	}

	public static void putLong(Context context, String file, String key, long value) {
		prefs(context, file).edit().putLong(key, value).commit();
	}
}
