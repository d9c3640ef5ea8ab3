package com.quicksdk.apiadapter.dranodex;

import android.app.Activity;
import android.util.Log;

import com.normerex.sdk.NGInitListener;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.domain.SignInResult;

/**
 * Routes NGSdkManager events to SdkAdapter, UserAdapter and PayAdapter.
 */
class SdkAdapter$1 implements NGInitListener
{
	final SdkAdapter sdkAdapter;
	private final Activity activity;

	SdkAdapter$1(SdkAdapter sdkAdapter, Activity activity)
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
		// The flag is set before the result is read, so it is true even if the result fields are
		// null.
		SdkAdapter.signedIn = true;
		
		String mAccessToken = signInResult.getAccessToken();
		String mOpenId = signInResult.getOpenId();
		SdkAdapter.platform = signInResult.getPlatform();
		
		Log.d(SdkAdapter.logTag, "mOpenId:" + mOpenId);
		// Only whether the token is empty is logged, never its value.
		Log.d(SdkAdapter.logTag, "mAccessToken:" + (mAccessToken == null || mAccessToken.isEmpty() ? "empty" : "***"));

		// The open id is used as the user id, and the user name is left empty.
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

		// Only 2000 (success) and 2002 (failure) are handled; any other code gives no callback.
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
