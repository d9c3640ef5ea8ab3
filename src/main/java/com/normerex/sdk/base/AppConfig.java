/*
 * Keeps the SDK's settings as public static fields with fixed defaults, so every part of the
 * process shares one mutable copy and sees any change at once. The fields match those of
 * InitParams, plus partnerMark and channelMark, but nothing here copies values between them.
 */
package com.normerex.sdk.base;

public final class AppConfig {
    
    /** 默认为false，当前版本的SDK是否为调试版本 */
	public static boolean debug = false;
	
	/** 默认为""，应用唯一标识 */
	public static String appId = "";
	
	/** 默认为""，应用客户端密钥 */
	public static String appClientSecret = "";
	
	/** 默认为true，是否横屏 */
	public static boolean screenLandscape = true;
	
	/** 默认为""，合作方标识 */
	public static String partnerMark = "";
	
	/** 默认为""，渠道标识 */
	public static String channelMark = "";
	
	/** 默认为""，微信AppId */
	public static String wxAppId = "";
	
	/** 默认为""，微信AppSecret */
	public static String wxAppSecret = "";
	
	/** 默认为false，充值过程中是否可以修改金额 */
	public static boolean canEditAmount = false;
	
    /** 默认为false，是否隐藏LOGO */
	public static boolean hideLogo = false;
	
	/** 默认为true，是否显示sdk游戏礼包按钮 */
	public static boolean showGift = true;
	
	/** 默认为true，是否显示sdk论坛按钮 */
	public static boolean showBBS = true;
	
	/** 显示全部AppConfig */
	@Override
	public final String toString() {
		// Only an instance can call this, but the text comes from the static fields, so every
		// instance prints the same values, joined by "----" in declaration order after a fixed
		// version label.
		return "INTERFACE_VERSION = 1.30"
			+ "----isDebug = " + debug 
			+ "----appId = " + appId 
			+ "----appClientSecret = " + appClientSecret 
			+ "----isScreenLandscape = " + screenLandscape 
			+ "----partnerMark = " + partnerMark 
			+ "----channelMark = " + channelMark 
			+ "----wxAppId = " + wxAppId 
			+ "----wxAppSecret = " + wxAppSecret 
			+ "----canEditAmount = " + canEditAmount 
			+ "----hideLogo = " + hideLogo 
			+ "----showGift  = " + showGift
			+ "----showBBS = " + showBBS;
	}

}
