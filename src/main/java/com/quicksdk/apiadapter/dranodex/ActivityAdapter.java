/*
 * Singleton lifecycle adapter that QuickSDK drives with host Activity events. Each callback logs
 * under logTag, and only onPause, onResume and onDestroy forward to NGSdkManager.
 * onApplicationInit needs to run first, because it stores the application Context used by getResId
 * and builds logTag from the channel name in the config.
 */
package com.quicksdk.apiadapter.dranodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.normerex.sdk.NGSdkManager;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter 
{

	/**
	 * The other adapters copy this value when they are first loaded or created, so their tag
	 * reflects onApplicationInit only if it ran before then.
	 */
	public static String logTag = "";

	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}

	private static Context appContext;

	/**
	 * Looks up a resource id by name and type in this app's package; it reads appContext, so it
	 * works only between onApplicationInit and onDestroy.
	 */
	public static int getResId(String resName, String type) 
	{
		return appContext.getResources().getIdentifier(resName, type, appContext.getPackageName());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Log.i(logTag, "onActivityResult");
	}

	@Override
	public void onApplicationInit(Context context)
	{
		ActivityAdapter.appContext = context;
		logTag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(logTag, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity)
	{
		Log.i(logTag, "onCreate");
	}

	@Override
	public void onDestroy(Activity activity)
	{
		Log.i(logTag, "onDestroy");
		// Clears the stored Context, so getResId cannot be used again until onApplicationInit
		// runs.
		appContext = null;
		NGSdkManager.getInstance().onDestory(activity);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		Log.i(logTag, "onNewIntent");
	}

	@Override
	public void onPause(Activity activity)
	{
		Log.i(logTag, "onPause");
		NGSdkManager.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity)
	{
		Log.i(logTag, "onRestart");
	}

	@Override
	public void onResume(Activity activity)
	{
		Log.i(logTag, "onResume");
		NGSdkManager.getInstance().onResume(activity);
	}

	@Override
	public void onStart(Activity activity)
	{
		Log.i(logTag, "onStart");
	}

	@Override
	public void onStop(Activity activity)
	{
		Log.i(logTag, "onStop");
	}

	/**
	 * Holder idiom: instance is created when this class is first loaded, which happens on the
	 * first getInstance call.
	 */
	static class AdapterHolder
	{
		private AdapterHolder() {}

		static ActivityAdapter instance = new ActivityAdapter();
	}
}
