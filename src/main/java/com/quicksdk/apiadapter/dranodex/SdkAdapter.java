/*
 * Initializes the channel SDK and relays its results to QuickSDK. init fills InitParams from
 * AppConfig values and fixed flags, then passes NGSdkManager a SdkListener. That listener turns
 * init, sign-in, sign-out and pay events into calls on this adapter, UserAdapter and PayAdapter.
 * exit reports success at once, and each success or failure helper forwards to the matching
 * QuickSDK notifier only when one is registered.
 */
package com.quicksdk.apiadapter.dranodex;

import android.app.Activity;
import android.util.Log;

import com.normerex.sdk.NGInitListener;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.domain.InitParams;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.domain.SignInResult;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter
{

	/**
	 * Taken from ActivityAdapter.logTag when this class is initialized, and it keeps that value
	 * even if the tag changes later.
	 */
	static String logTag = ActivityAdapter.logTag;

	public static SdkAdapter getInstance() 
	{
		return AdapterHolder.instance;
	}

	/** 是否已经登录成功标识*/
	public static boolean signedIn = false;
	/** 用户登陆的平台 */
	public static String platform = "";

	/** 是否显示退出确认对话框 */
	private boolean showExitDialog = false;

	/**
	 * 检查更新，渠道不支持，空实现
	 */
	@Override
	public void checkUpdate(Activity activity) 
	{
		
	}

	/**
	 * 退出游戏，渠道没有退出接口，直接通知退出成功
	 */
	@Override
	public void exit(Activity activity)
	{
		Log.d(logTag, "exit");

		try 
		{
			// Only the notifier call can throw here; anything it throws is passed to exitFailed.
			exitSuccessed();
		} catch (Exception error)
		{
			ExCollector.reportError(error, ExNode.EXIT);
			exitFailed(error);
		}

	}

	public void exitFailed(String errMsg) 
	{
		Log.e(logTag, "exit failed :" + errMsg);

		if (QuickSDK.getInstance().getExitNotifier() != null) 
		{
			QuickSDK.getInstance().getExitNotifier()
					.onFailed((errMsg == null ? "" : errMsg), "");
		}

	}

	public void exitFailed(Throwable error) 
	{
		Log.e(logTag, "exit failed");
		SdkAdapter.printThrowableInfo(error);

		if (QuickSDK.getInstance().getExitNotifier() != null) 
		{
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(error.getMessage(), "");
		}

	}

	/**
	 * 通知QuickSDK退出成功
	 */
	public void exitSuccessed() 
	{
		Log.d(logTag, "exit successed");

		if (QuickSDK.getInstance().getExitNotifier() != null) 
		{
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}

	}

	/**
	 * 返回渠道SDK版本号
	 */
	@Override
	public String getChannelSdkVersion() 
	{
		return "3.1.1";
	}

	/**
	 * 返回渠道SDK统一接口的子版本号
	 */
	@Override
	public String getSdkSubVersion()
	{
		return "2";
	}

	/**
	 * 初始化渠道SDK，并注册初始化、登录、登出和支付回调
	 */
	@Override
	public void init(Activity activity) 
	{
		Log.d(logTag, "init");

		try 
		{
			InitParams mParams = new InitParams();

			// Credentials come from QuickSDK config keys, and the orientation follows the config's
			// landscape setting.
			mParams.setAppId(AppConfig.getInstance().getConfigValue("appId"));
			mParams.setAppClientSecret(AppConfig.getInstance().getConfigValue("appClientSecret"));
			// Debug mode, amount editing and logo hiding are switched off, and gift and forum
			// entries are switched on, regardless of the config.
			mParams.setDebug(false);
			mParams.setScreenLandscape(AppConfig.getInstance().isLandScape());
			mParams.setWxAppId(AppConfig.getInstance().getConfigValue("wxAppId"));
			mParams.setWxAppSecret(AppConfig.getInstance().getConfigValue("wxAppSecret"));
			mParams.setCanEditAmount(false);
			mParams.setHideLogo(false);
			mParams.setShowGift(true);
			mParams.setShowBBS(true);

			// The listener keeps this adapter and the Activity, so later callbacks can reach
			// initSuccessed and UserAdapter.loginSuccessed.
			NGSdkManager.getInstance().init(activity, mParams, new SdkListener(this, activity));

		} catch (Exception error) 
		{
			// Exceptions while reading the config or calling init go to ExCollector and are
			// reported to QuickSDK as init failures.
			ExCollector.reportError(error, ExNode.INIT);
			initFailed(error);
		}

	}

	public void initFailed(String errMsg) 
	{
		Log.e(logTag, "init failed:" + errMsg);

		if (QuickSDK.getInstance().getInitNotifier() != null) 
		{
			QuickSDK.getInstance().getInitNotifier()
					.onFailed((errMsg == null ? "" : errMsg), "");
		}

	}

	public void initFailed(Throwable error) 
	{
		Log.e(logTag, "init failed");
		SdkAdapter.printThrowableInfo(error);

		if (QuickSDK.getInstance().getInitNotifier() != null) 
		{
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(error.getMessage(), "");
		}

	}

	public void initSuccessed() 
	{
		Log.d(logTag, "init successed");

		if (QuickSDK.getInstance().getInitNotifier() != null) 
		{
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}

	}

	/**
	 * Writes the full stack trace into a string so it can be logged in one Log.e call between
	 * begin and end markers.
	 */
	public static void printThrowableInfo(Throwable throwable) 
	{
		Log.e(logTag, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		Log.e(logTag, sw.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}

	@Override
	public boolean isShowExitDialog()
	{
		// Returns false, since nothing in this class sets showExitDialog.
		return this.showExitDialog;
	}
	

	static class AdapterHolder
	{
		private AdapterHolder() {}

		static SdkAdapter instance = new SdkAdapter();
	}

	/**
	 * Receives NGSdkManager events and forwards each one to the singleton that handles it: init to
	 * SdkAdapter, sign-in and sign-out to UserAdapter, and pay results to PayAdapter.
	 */
	static class SdkListener implements NGInitListener
	{
		final SdkAdapter sdkAdapter;
		private final Activity activity;

		SdkListener(SdkAdapter sdkAdapter, Activity activity)
		{
			this.sdkAdapter = sdkAdapter;
			this.activity = activity;
		}

		@Override
		public void onInitSuccess()
		{
			sdkAdapter.initSuccessed();
		}

		@Override
		public void onSignInSuccess(SignInResult signInResult)
		{
			// The flag and platform are set before UserAdapter is notified, so code reached from
			// loginSuccessed already sees the user as signed in.
			SdkAdapter.signedIn = true;

			String mAccessToken = signInResult.getAccessToken();
			String mOpenId = signInResult.getOpenId();
			SdkAdapter.platform = signInResult.getPlatform();

			Log.d(SdkAdapter.logTag, "mOpenId:" + mOpenId);
			Log.d(SdkAdapter.logTag, "mAccessToken:" + (mAccessToken == null || mAccessToken.isEmpty() ? "empty" : "***"));

			UserAdapter
					.getInstance()
					.loginSuccessed(activity,
							/**
							 * 渠道生成的用户id
							 */
							mOpenId,
							/**
							 * 渠道生成的用户名
							 */
							"",
							/**
							 * 渠道生成的访问接口的token
							 */
							mAccessToken);
		}

		@Override
		public void onSignOutSuccess()
		{
			UserAdapter.getInstance().logoutSuccessed();
		}

		@Override
		public void onPayFinish(PayResult payResult)
		{
			payResult.getTradeNo();

			// Status 2000 goes to paySuccessed and 2002 to payFailed with an empty message; any
			// other code is ignored, so QuickSDK gets no pay result for it.
			switch (payResult.getStatusCode()) 
			{
			case 2000:
				/** 支付成功 */
				PayAdapter.getInstance().paySuccessed();
				break;
			case 2002:
				/** 支付失败 */
				PayAdapter.getInstance().payFailed("");
				break;
			default:
				break;
			}
		}
	}
}
