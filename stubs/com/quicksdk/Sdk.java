// Stand-in for QuickSDK's game-facing SDK calls (com.quicksdk.Sdk): init, exit and the activity
// lifecycle, each handed to the channel adapter.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk
{
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance()
	{
		return instance;
	}

	/**
	 * productCode and productKey name the game to QuickSDK's server, which is not rebuilt; the
	 * channel adapter reads its settings from the config file.
	 */
	public void init(Activity activity, String productCode, String productKey)
	{
		Log.d("QuickSDK", "init productCode=" + productCode);
		QuickSDK.getInstance().adapter().adtSdk().init(activity);
	}

	public void exit(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtSdk().exit(activity);
	}

	public void onCreate(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtActivity().onCreate(activity);
	}

	public void onStart(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtActivity().onStart(activity);
	}

	public void onRestart(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtActivity().onRestart(activity);
	}

	public void onResume(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtActivity().onResume(activity);
	}

	public void onPause(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtActivity().onPause(activity);
	}

	public void onStop(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtActivity().onStop(activity);
	}

	public void onDestroy(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtActivity().onDestroy(activity);
	}

	public void onNewIntent(Intent intent)
	{
		QuickSDK.getInstance().adapter().adtActivity().onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		QuickSDK.getInstance().adapter().adtActivity().onActivityResult(activity, requestCode, resultCode, data);
	}
}
