/*
 * Rejects a null or finishing activity with IllegalArgumentException, so callers fail before they
 * touch a dying screen.
 */
package com.normerex.sdk.utils;

import android.app.Activity;

/**
 * 登录、支付、登出都要一个还在运行的Activity。
 */
public final class ActivityChecker {

	public static void checkActivity(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			throw new IllegalArgumentException("activity is null or finishing");
		}
	}
}
