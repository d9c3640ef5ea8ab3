/*
 * Collects app and device identifiers once and attaches them to ad-event logs (activation,
 * registration, login, level-up), which it hands to UAL_Service for upload. init must run before
 * any upload method, because addCommonParams reads the fields that init fills. Each upload method
 * builds a fresh map, adds the shared fields tagged with an event type under "do", then adds its
 * own event fields. The single instance keeps its values for the life of the process, so the
 * network type and ISP sent are those seen at init, not at upload time.
 */
package com.normerex.ad.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.utils.DeviceInfo;
import com.normerex.sdk.utils.FatalErrorUtil;
import com.normerex.sdk.utils.IspUtil;
import com.normerex.sdk.utils.MetaDataUtil;
import com.normerex.sdk.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public final class AdLogManager {
	private String adId;
	private String appId;
	private String deviceModel;
	private String imei;
	private String mac;
	private String netConnType;
	private String netIsp;
	private String osVersion;
	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static AdLogManager instance;

	private AdLogManager() {
	}

	/**
	 * Adds the fields every event carries. appId and adId are checked again here because init may
	 * not have run. idfa and idfv are always sent empty, and only level-up events ("update_level")
	 * leave out adid.
	 */
	private void addCommonParams(Map<String, String> params, String type) {
		if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.adId)) {
			FatalErrorUtil.fail("please init first");
		}
		params.put("do", type);
		params.put("os", "android");
		params.put("gid", this.appId);
		params.put("is_crack", "0");
		params.put("net_isp", this.netIsp);
		params.put("netconn_type", this.netConnType);
		params.put("machine_version", this.deviceModel);
		params.put("os_ver", this.osVersion);
		params.put("mac", this.mac);
		params.put("imei", this.imei);
		params.put("idfa", "");
		params.put("idfv", "");
		if (!"update_level".equals(type)) {
			params.put("adid", this.adId);
		}
	}

	public static AdLogManager getInstance() {
		if (instance == null) {
			instance = new AdLogManager();
		}
		return instance;
	}

	public final String getAdId() {
		return this.adId;
	}

	/**
	 * Reads appId from AppConfig, so NGSdkManager.init must fill AppConfig first. adId comes from
	 * the manifest meta-data key "vxinyou_ad_id" and defaults to empty, which fails the check
	 * below.
	 */
	public final void init(Context context) {
		this.appId = AppConfig.appId;
		this.adId = MetaDataUtil.getMetaDataString(context, "vxinyou_ad_id", "");
		if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.adId)) {
			FatalErrorUtil.fail("appId and adId can't be null");
		}
		this.deviceModel = Build.MODEL;
		this.osVersion = DeviceInfo.getAndroidVersion();
		this.netIsp = IspUtil.getIsp(context);
		this.netConnType = NetworkUtil.getNetworkType(context);
		this.mac = NetworkUtil.getMacAddress2(context);
		this.imei = DeviceInfo.getDeviceId2(context);
	}

	public final void uploadActiveLog(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params, "active");
		UAL_Service.uploadAdLog(context, params);
	}

	/**
	 * Takes serverId before userName, the reverse of uploadLoginLog and uploadRegisterLog, so
	 * callers must match this order.
	 */
	public final void uploadLevelLog(Context context, String serverId, String userName, String level, String roleId,
			String platform) {
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params, "update_level");
		params.put("server_id", serverId);
		params.put("user_name", userName);
		params.put("level", level);
		params.put("role_id", roleId);
		params.put("platform", platform);
		UAL_Service.uploadAdLog(context, params);
	}

	public final void uploadLoginLog(Context context, String userName, String serverId, String roleId, String platform) {
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params, "login");
		params.put("role_id", roleId);
		params.put("server_id", serverId);
		params.put("user_name", userName);
		params.put("platform", platform);
		UAL_Service.uploadAdLog(context, params);
	}

	/**
	 * Registration always reports platform "gamesdk" instead of taking a platform from the caller.
	 */
	public final void uploadRegisterLog(Context context, String userName, String serverId) {
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params, "reg");
		params.put("server_id", serverId);
		params.put("user_name", userName);
		params.put("platform", "gamesdk");
		UAL_Service.uploadAdLog(context, params);
	}
}
