/*
 * Reads app facts used in request parameters: the configured channel mark, this package's version
 * code, and whether another package is installed, judged by whether the package manager finds it.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.normerex.sdk.base.AppConfig;

/**
 * 应用信息：渠道、版本号、某应用是否已安装。
 */
public final class AppUtils {

	/** 渠道标识（init时从meta-data vxinyou_channel_mark读入） */
	public static String getChannel(Context context) {
		// The context is unused; the value comes straight from AppConfig.
		return AppConfig.channelMark;
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to 0 when the package lookup fails.
			return 0;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
