/*
 * Plain holder for one signed-in account: an open id, access and refresh tokens, platform, last
 * login time, account type and a bound flag. Login and registration tasks fill one in, and
 * AccountStore copies it field by field into preferences and rebuilds it from them. A new empty
 * instance has empty strings, a last login time of 0, bound false and the platform "gameplatform".
 */
package com.normerex.sdk.account;

/**
 * 
 * 【封装的账户实体】<br/>
 */
public final class AccountInfo {

	private String openId = "";
	private String accessToken = "";
	private String refreshToken = "";
	/**
	 * Only the no-argument constructor uses this default; the full constructor and
	 * AccountStore.loadAccount overwrite it, so an account loaded from an empty store gets ""
	 * here.
	 */
	private String platform = "gameplatform";
	private long lastLoginTime;
	private String type = "";
	/**
	 * Set by the login and registration tasks to (bind_mobile + bind_email) > 0, so binding either
	 * one is enough.
	 */
	private boolean bound = false;

	public AccountInfo() {
	}

	public AccountInfo(String openId, String accessToken, String refreshToken,
			String platform, long lastLoginTime, String type, boolean isBind) {
		this.openId = openId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.platform = platform;
		this.lastLoginTime = lastLoginTime;
		this.type = type;
		this.bound = isBind;
	}

	public final String getRefreshToken() {
		return this.refreshToken;
	}

	public final void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public final void setBind(boolean bound) {
		this.bound = bound;
	}

	public final String getAccessToken() {
		return this.accessToken;
	}

	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public final String getType() {
		return this.type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	public final boolean isBind() {
		return this.bound;
	}

	public final String getOpenId() {
		return this.openId;
	}

	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	public final String getPlatform() {
		return this.platform;
	}

	public final long getLastLoginTime() {
		return this.lastLoginTime;
	}

	/**
	 * Prints every field, including both tokens, in declaration order.
	 */
	@Override
	public final String toString() {
		return "AccountInfo [openId=" + this.openId + ", accessToken="
				+ this.accessToken + ", refreshToken=" + this.refreshToken
				+ ", platform=" + this.platform + ", lastLoginTime="
				+ this.lastLoginTime + ", type=" + this.type + ", isBind="
				+ this.bound + "]";
	}
}
