/*
 * Returns a string resource's ID by name through ResUtils.getIdentifier, or 0 when no such string
 * exists.
 */
package com.normerex.sdk.utils.me;

import android.content.Context;

import com.normerex.sdk.utils.ResUtils;

/**
 * 按名字查找字符串资源ID，查找交给ResUtils。
 */
public final class ResourceUtil {

	public static int getStringId(Context context, String name) {
		return ResUtils.getIdentifier(context, name, "string");
	}
}
