/*
 * Looks up resource IDs by name in the app's own package through Resources.getIdentifier, which
 * returns 0 when nothing matches. The layout, id, style and drawable helpers and their alias
 * methods only fix the type argument and pass through to getIdentifier.
 */
package com.normerex.sdk.utils;

import android.content.Context;

/**
 * 按资源名查找资源ID（SDK不直接引用R），找不到时为0。
 */
public final class ResUtils {

	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getLayoutResId(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getLayout(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getViewId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getId(Context context, String name) {
		return getViewId(context, name);
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getStyle(Context context, String name) {
		return getStyleId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	/**
	 * A name with no string resource gives ID 0 here, and Context.getString then throws
	 * Resources.NotFoundException instead of returning a value.
	 */
	public static String getString(Context context, String name) {
		return context.getString(getIdentifier(context, name, "string"));
	}
}
