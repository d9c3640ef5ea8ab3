/*
 * Plain holder for the values an app passes when setting up the SDK, with one getter and setter
 * per field and no checks. String fields start as null, unlike the empty-string defaults in
 * AppConfig, while the boolean defaults match AppConfig's. toString prints every field in
 * declaration order.
 */
package com.normerex.sdk.domain;

/**
 * 初始化 sdk的 分装对象
 */
public class InitParams {
	/**
	 * No setter validates its input, so null or empty ids and secrets pass through unchanged.
	 */
	private String appId;
	private String appClientSecret;
	/**
	 * The fields use an is prefix but the setters are setDebug and setScreenLandscape, so
	 * bean-style tools see properties named debug and screenLandscape.
	 */
	private boolean isDebug = false;
	private boolean isScreenLandscape = true;
	private String wxAppId;
	private String wxAppSecret;
	private boolean canEditAmount = false;
	private boolean hideLogo = false;
	private boolean showGift= true;
	private boolean showBBS= true;
	
	public String getAppClientSecret() {
		return appClientSecret;
	}
	public String getAppId() {
		return appId;
	}
	public String getWxAppId() {
		return wxAppId;
	}
	public String getWxAppSecret() {
		return wxAppSecret;
	}
	public boolean isCanEditAmount() {
		return canEditAmount;
	}
	public boolean isDebug() {
		return isDebug;
	}
	public boolean isHideLogo() {
		return hideLogo;
	}
	public boolean isScreenLandscape() {
		return isScreenLandscape;
	}
	public boolean isShowBBS() {
		return showBBS;
	}
	public boolean isShowGift() {
		return showGift;
	}
	public void setAppClientSecret(String appClientSecret) {
		this.appClientSecret = appClientSecret;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setCanEditAmount(boolean canEditAmount) {
		this.canEditAmount = canEditAmount;
	}
	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
	public void setHideLogo(boolean hideLogo) {
		this.hideLogo = hideLogo;
	}
	public void setScreenLandscape(boolean isScreenLandscape) {
		this.isScreenLandscape = isScreenLandscape;
	}
	public void setShowBBS(boolean showBBS) {
		this.showBBS = showBBS;
	}
	public void setShowGift(boolean showGift) {
		this.showGift = showGift;
	}
	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}
	public void setWxAppSecret(String wxAppSecret) {
		this.wxAppSecret = wxAppSecret;
	}
	@Override
	public String toString() {
		return "InitParams [appId=" + appId + ", appClientSecret="
				+ appClientSecret + ", isDebug=" + isDebug
				+ ", isScreenLandscape=" + isScreenLandscape + ", wxAppId="
				+ wxAppId + ", wxAppSecret=" + wxAppSecret + ", canEditAmount="
				+ canEditAmount + ", hideLogo=" + hideLogo + ", showGift="
				+ showGift + ", showBBS=" + showBBS + "]";
	}
	

}
