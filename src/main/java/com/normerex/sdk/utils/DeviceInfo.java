/*
 * Supplies the OS release and ANDROID_ID values that RequestParams puts into every request
 * carrying device fields; a null id comes back as an empty string.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息：系统版本、设备标识（ANDROID_ID，取不到时为空串）。
 */
public final class DeviceInfo {

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceId2(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
