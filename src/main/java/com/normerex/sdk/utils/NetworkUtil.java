/*
 * Reports the connection type from ConnectivityManager and the wlan0 hardware address from the
 * network interface list. Both fall back to a fixed value instead of throwing.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络类型和无线网卡的MAC地址。
 */
public final class NetworkUtil {

	/** wifi 或 mobile，无网络时为 none */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, including ethernet, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/** 读wlan0网卡的硬件地址，取不到时为空串 */
	public static String getMacAddress2(Context context) {
		try {
			// The context is unused. getNetworkInterfaces may return null; the resulting exception
			// is caught and logged, so the method returns an empty string.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// Each byte becomes upper-case two-digit hex, joined by colons, so bytes
						// 0x0A and 0xFF give 0A:FF.
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xFF));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			LogUtils.warn("mac: " + e);
		}
		return "";
	}
}
