/*
 * Carries the four strings sent to check a signed-in user: access token, open id, platform and an
 * app server secret. None has a default, so each is null until set; SignInResult has fields with
 * the same names as the first three.
 */
package com.normerex.sdk.domain;

/** 向服务器验证用户是否合法用的实体类  */
public class VerifyRequest {
	private String accessToken;
	private String openId;
	private String platform;
	private String appServerSecret;
	public String getAccessToken() {
		return accessToken;
	}
	public String getAppServerSecret() {
		return appServerSecret;
	}
	public String getOpenId() {
		return openId;
	}
	public String getPlatform() {
		return platform;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setAppServerSecret(String appServerSecret) {
		this.appServerSecret = appServerSecret;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	@Override
	public String toString() {
		return "VerifyRequest [accessToken=" + accessToken + ", openId="
				+ openId + ", platform=" + platform + ", appServerSecret="
				+ appServerSecret + "]";
	}
	
	
}
