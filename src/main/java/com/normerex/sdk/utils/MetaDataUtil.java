/*
 * Looks up one application meta-data entry and returns def when the bundle, the key or the package
 * is missing.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取application的meta-data。数字值在Bundle里是Integer，统一转成字符串。
 */
public final class MetaDataUtil {

	public static String getMetaDataString(Context context, String key, String def) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			// String.valueOf turns any stored type into text, so a numeric entry of 123 reads as
			// "123".
			return value == null ? def : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return def;
		}
	}
}
