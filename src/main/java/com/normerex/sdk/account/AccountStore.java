/*
 * Persists account data in three preference files. One holds the fields of an AccountInfo under
 * short keys. Another holds the username and password, each AES-encrypted with a key built once at
 * class load. The third holds a single kicked-off flag. Every method is static and takes the
 * Context used to reach the preferences. The public static accountType records how the current
 * user signed in.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.utils.AesCipher;
import com.normerex.sdk.utils.PrefsUtil;

/**
 * 
 * 【用户账号存储】<br/>
 */
public final class AccountStore {

	/**
	 * Built from a fixed prefix plus AppConfig.appId, so values encrypted under one app id can't
	 * be decrypted under another. AppConfig.appId must already be set when this class first loads.
	 */
	private static final String secretKey;
	/**
	 * Mutable global; it starts as UserOfDefault and LoginTask sets it after a successful password
	 * login.
	 */
	public static AccountType accountType;

	static {
		accountType = AccountType.UserOfDefault;
		secretKey = "SECRET_KEY_PLACEHOLDER" + AppConfig.appId;
	}

	public static void clearAccount(Context context) {
		PrefsUtil.clear(context, "P_F_N_ACCOUNT");
	}

	public static void saveAccount(Context context, AccountInfo accountInfo) {
		// Clearing first removes keys left by an earlier account, so only the new values remain in
		// the file.
		PrefsUtil.clear(context, "P_F_N_ACCOUNT");
		AccountInfo info = new AccountInfo(accountInfo.getOpenId(),
				accountInfo.getAccessToken(), accountInfo.getRefreshToken(),
				accountInfo.getPlatform(), accountInfo.getLastLoginTime(),
				accountInfo.getType(), accountInfo.isBind());
		PrefsUtil.putString(context, "P_F_N_ACCOUNT", "koi", info.getOpenId());
		PrefsUtil.putString(context, "P_F_N_ACCOUNT", "kat", info.getAccessToken());
		PrefsUtil.putString(context, "P_F_N_ACCOUNT", "krt", info.getRefreshToken());
		PrefsUtil.putString(context, "P_F_N_ACCOUNT", "kpf", info.getPlatform());
		PrefsUtil.putLong(context, "P_F_N_ACCOUNT", "kllt", info.getLastLoginTime());
		PrefsUtil.putString(context, "P_F_N_ACCOUNT", "ktp", info.getType());
		PrefsUtil.putBoolean(context, "P_F_N_ACCOUNT", "kib", info.isBind());
	}

	/**
	 * Writes to a different file from saveAccount, so clearAccount leaves the stored credentials
	 * in place.
	 */
	public static void saveUserPass(Context context, String username,
			String userpass) {
		PrefsUtil.putString(context, "P_F_U_A_P", "kuser",
				AesCipher.encrypt(secretKey, username));
		PrefsUtil.putString(context, "P_F_U_A_P", "kpass",
				AesCipher.encrypt(secretKey, userpass));
	}

	/**
	 * When nothing is stored, every string comes back as "", platform included.
	 */
	public static AccountInfo loadAccount(Context context) {
		String oid = PrefsUtil.getString(context, "P_F_N_ACCOUNT", "koi", "");
		String token = PrefsUtil.getString(context, "P_F_N_ACCOUNT", "kat", "");
		String rToken = PrefsUtil.getString(context, "P_F_N_ACCOUNT", "krt", "");
		String pf = PrefsUtil.getString(context, "P_F_N_ACCOUNT", "kpf", "");
		long lastLogintime = PrefsUtil.getLong(context, "P_F_N_ACCOUNT", "kllt");
		String type = PrefsUtil.getString(context, "P_F_N_ACCOUNT", "ktp", "");
		boolean isBind = PrefsUtil.getBoolean(context, "P_F_N_ACCOUNT", "kib");
		AccountInfo info = new AccountInfo(oid, token, rToken, pf,
				lastLogintime, type, isBind);
		return info;
	}

	/**
	 * An empty stored value returns "" without calling decrypt; otherwise the stored text is
	 * decrypted with secretKey.
	 */
	public static String loadUsername(Context context) {
		String username = PrefsUtil.getString(context, "P_F_U_A_P", "kuser", "");
		return TextUtils.isEmpty(username) ? "" : AesCipher.decrypt(secretKey,
				username);
	}

	public static String loadPassword(Context context) {
		String userpass = PrefsUtil.getString(context, "P_F_U_A_P", "kpass", "");
		return TextUtils.isEmpty(userpass) ? "" : AesCipher.decrypt(secretKey,
				userpass);
	}

	public static void setKickedOff(Context context) {
		PrefsUtil.putBoolean(context, "P_F_J_L", "kil", true);
	}

	/**
	 * CrashHandler calls this on every uncaught exception, so a crash never leaves the flag set
	 * for the next launch.
	 */
	public static void clearKickedOff(Context context) {
		PrefsUtil.putBoolean(context, "P_F_J_L", "kil", false);
	}

	public static boolean isKickedOff(Context context) {
		return PrefsUtil.getBoolean(context, "P_F_J_L", "kil");
	}

}
