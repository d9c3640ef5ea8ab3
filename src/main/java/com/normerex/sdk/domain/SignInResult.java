/*
 * Holder for the values returned after sign-in: access token, open id, platform, tracking account
 * id, a state code and a message, each with a plain getter and setter.
 */
package com.normerex.sdk.domain;

/**
 * 登录成功后的用户信息
 */
public class SignInResult {
	private String accessToken;
	/**
	 * openId starts as an empty string and platform as "demoplatform", so both read non-null
	 * unless a setter passes null; the other strings start null and stateCode starts at 0.
	 */
	private String openId = "";
	private String platform = "demoplatform";
	private String trackingAccountId;
	private int stateCode;
	private String msg;
	public String getAccessToken() {
		return accessToken;
	}
	public String getMsg() {
		return msg;
	}
	public String getOpenId() {
		return openId;
	}
	public String getPlatform() {
		return platform;
	}
	public int getStateCode() {
		return stateCode;
	}
	public String getTrackingAccountId() {
		return trackingAccountId;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}
	public void setTrackingAccountId(String trackingAccountId) {
		this.trackingAccountId = trackingAccountId;
	}
	@Override
	public String toString() {
		return "SignInResult [accessToken=" + accessToken + ", openId="
				+ openId + ", platform=" + platform + ", trackingAccountId="
				+ trackingAccountId + ", stateCode=" + stateCode + ", msg="
				+ msg + "]";
	}

}
