// Stand-in for QuickSDK's application base class (com.quicksdk.QuickSdkApplication): reads the
// config and lets the channel adapter set itself up.
package com.quicksdk;

import android.app.Application;

import com.quicksdk.utility.AppConfig;

public class QuickSdkApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		AppConfig.getInstance().init(this);
		QuickSDK.getInstance().adapter().adtActivity().onApplicationInit(this);
	}
}
