/*
 * Builds the signed parameter maps for account, real-name, config, order, device and crash-log
 * requests. Each builder fills its request-specific fields; some first add package name, version
 * code and device id through withDevice. All of them finish in sign, which adds the shared fields,
 * replaces nulls with empty strings and appends the digest. sign mutates and returns the caller's
 * map, so the result is ready for HttpUtil to encode.
 */
package com.normerex.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.normerex.sdk.Constant;
import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.domain.VerifyRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 用户、支付接口的请求参数。每个请求带应用和渠道标识、时间戳，并按
 * sign = md5(按键名排序的 key=value 以&连接 + appClientSecret) 签名，sign_type 为 MD5。
 */
public final class RequestParams {

	/**
	 * Login sends only the credentials; unlike register, it carries no device fields.
	 */
	public static HashMap<String, String> forLogin(String username, String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Constant.USERNAME, username);
		map.put(Constant.PASSWORD, password);
		return sign(map);
	}

	public static HashMap<String, String> forGuest(Context context) {
		// Guest login sends only device identity plus the common signed fields.
		return sign(withDevice(context, new HashMap<String, String>()));
	}

	public static HashMap<String, String> buildRegisterParams(Context context, String username, String password) {
		HashMap<String, String> map = withDevice(context, new HashMap<String, String>());
		map.put(Constant.USERNAME, username);
		map.put(Constant.PASSWORD, password);
		return sign(map);
	}

	public static HashMap<String, String> buildBindIdCardParams(SignInResult signInResult, String realName, String idCard) {
		HashMap<String, String> map = new HashMap<String, String>();
		// token maps a missing session or token to an empty string, so this never fails on a null
		// signInResult.
		map.put(Constant.ACCESS_TOKEN, token(signInResult));
		map.put(Constant.TRUENAME, realName);
		map.put(Constant.ID_CARD_NO, idCard);
		return sign(map);
	}

	public static HashMap<String, String> checkTokenParams(String accessToken) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Constant.ACCESS_TOKEN, accessToken);
		return sign(map);
	}

	public static HashMap<String, String> checkRealNameParams(SignInResult signInResult, String scene) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Constant.ACCESS_TOKEN, token(signInResult));
		map.put(Constant.POSITION, scene);
		return sign(map);
	}

	public static HashMap<String, String> sdkConfigParams(Context context) {
		return sign(withDevice(context, new HashMap<String, String>()));
	}

	/** 未登录时 signInResult 为 null，令牌为空 */
	public static HashMap<String, String> payConfigParams(Context context, SignInResult signInResult, String roleLevel) {
		HashMap<String, String> map = withDevice(context, new HashMap<String, String>());
		map.put(Constant.ACCESS_TOKEN, token(signInResult));
		map.put(Constant.ROLE_LEVEL, roleLevel);
		return sign(map);
	}

	public static HashMap<String, String> buildOrderParams(Order order, String payMethod, String payMode,
			String payService) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Order fields are copied as returned; any null among them is replaced by an empty string
		// and signed that way.
		map.put(Constant.ACCESS_TOKEN, order.getAccessToken());
		map.put(Constant.USERNAME, order.getUsername());
		map.put(Constant.ORDER_NO, order.getOrderNo());
		map.put(Constant.ORDER_NAME, order.getOrderName());
		map.put(Constant.ORDER_MONEY, order.getOrderMoney());
		map.put(Constant.ORDER_EXTEND, order.getOrderExtend());
		map.put(Constant.NOTIFY_URL, order.getNotifyUrl());
		map.put(Constant.ROLE_LEVEL, order.getRoleLevel());
		// The three pay arguments land under PAY_PLATFORM, PAY_MODE and PAY_CHANNEL in that order,
		// so callers must pass them in the same order.
		map.put(Constant.PAY_PLATFORM, payMethod);
		map.put(Constant.PAY_MODE, payMode);
		map.put(Constant.PAY_CHANNEL, payService);
		return sign(map);
	}

	public static HashMap<String, String> deviceInfoParams(Context context) {
		HashMap<String, String> map = withDevice(context, new HashMap<String, String>());
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mem);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		map.put(Constant.DEVICE_BRAND, Build.BRAND);
		map.put(Constant.DEVICE_MODEL, Build.MODEL);
		map.put(Constant.DEVICE_OS, DeviceInfo.getAndroidVersion());
		map.put(Constant.DEVICE_CPU_CORE, String.valueOf(Runtime.getRuntime().availableProcessors()));
		map.put(Constant.DEVICE_CPU_MODEL, Build.HARDWARE);
		map.put(Constant.DEVICE_RAM, String.valueOf(mem.totalMem));
		// Screen size is sent as width x height in pixels from the current resources, for example
		// 1080x1920.
		map.put(Constant.DEVICE_UI, dm.widthPixels + "x" + dm.heightPixels);
		map.put(Constant.DEVICE_MAC, NetworkUtil.getMacAddress2(context));
		map.put(Constant.DEVICE_ISP, IspUtil.getIsp(context));
		map.put(Constant.DEVICE_NETWORK, NetworkUtil.getNetworkType(context));
		map.put(Constant.DEVICE_TIMEZONE, TimeZone.getDefault().getID());
		// DEVICE_COUNTRY and COUNTRY carry the same locale country code, which is empty when the
		// locale has none.
		map.put(Constant.DEVICE_COUNTRY, Locale.getDefault().getCountry());
		map.put(Constant.COUNTRY, Locale.getDefault().getCountry());
		return sign(map);
	}

	public static HashMap<String, String> forCrashLog(String report, String channel, String appVersion) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Constant.DATA, report);
		map.put(Constant.CODE_VERSION, appVersion);
		// Setting CHANNEL_MARK here means sign's putDefault keeps this channel instead of
		// AppConfig.channelMark.
		map.put(Constant.CHANNEL_MARK, channel);
		return sign(map);
	}

	public static HashMap<String, String> toMap(VerifyRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Constant.ACCESS_TOKEN, request.getAccessToken());
		map.put(Constant.OPEN_ID, request.getOpenId());
		map.put(Constant.PLATFORM, request.getPlatform());
		return sign(map);
	}

	/** 签名：加上公共参数，再对排序后的参数和客户端密钥取md5 */
	static HashMap<String, String> sign(HashMap<String, String> map) {
		// putDefault lets a builder's own value win; only missing keys take the AppConfig value,
		// even when that value is null.
		putDefault(map, Constant.APP_ID, AppConfig.appId);
		putDefault(map, Constant.PARTNER_MARK, AppConfig.partnerMark);
		putDefault(map, Constant.CHANNEL_MARK, AppConfig.channelMark);
		// TIME and SIGN_TYPE are always overwritten, so the timestamp is in whole seconds at
		// signing time.
		map.put(Constant.TIME, String.valueOf(System.currentTimeMillis() / 1000));
		map.put(Constant.SIGN_TYPE, Constant.MD5);
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy orders keys in case-sensitive String order, so the same string can be
		// rebuilt from the sent parameters. Writing to map inside the loop only replaces values
		// and does not disturb the copy being iterated.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			if (e.getValue() == null) {
				map.put(e.getKey(), "");
			}
			// With a=1 and b null, the string becomes a=1&b=& before trimming.
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
		}
		// Drops the trailing '&'; the string is never empty, because TIME and SIGN_TYPE were just
		// added.
		sb.setLength(sb.length() - 1);
		// The secret is appended with no separator, so a=1&b= followed directly by the secret is
		// hashed. SIGN is put in afterwards, so it is not part of its own input.
		map.put(Constant.SIGN, AesCipher.md5(sb.append(AppConfig.appClientSecret).toString()));
		return map;
	}

	private static HashMap<String, String> withDevice(Context context, HashMap<String, String> map) {
		map.put(Constant.PACKAGE_NAME, context.getPackageName());
		map.put(Constant.CODE_VERSION, String.valueOf(AppUtils.getVersionCode(context)));
		map.put(Constant.UUID, DeviceInfo.getDeviceId2(context));
		return map;
	}

	private static String token(SignInResult signInResult) {
		// A null session and a null token both give an empty string.
		return signInResult == null || signInResult.getAccessToken() == null ? "" : signInResult.getAccessToken();
	}

	private static void putDefault(Map<String, String> map, String key, String value) {
		// containsKey is used rather than a null check, so a key present with a null value keeps
		// null and is then signed as empty.
		if (!map.containsKey(key)) {
			map.put(key, value);
		}
	}
}
