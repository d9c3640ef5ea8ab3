/*
 * Returns the SIM operator name from TelephonyManager, mapping a missing service or a null name to
 * an empty string.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 运营商名称（无SIM卡时为空串）。
 */
public final class IspUtil {

	public static String getIsp(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String isp = tm == null ? null : tm.getSimOperatorName();
		return isp == null ? "" : isp;
	}
}
