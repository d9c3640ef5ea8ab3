// Stand-in for QuickSDK's connection to its own user server (com.quicksdk.net.Connect). The library
// has QuickSDK's server check the channel user before it tells the game; that server is a sign-in
// service and is not rebuilt, so the user the channel adapter signed in is handed on as it is.
package com.quicksdk.net;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class Connect
{
	private static final Connect instance = new Connect();

	public static Connect getInstance()
	{
		return instance;
	}

	public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier)
	{
		Log.d("QuickSDK", "login uid=" + userInfo.getUID());
		if (notifier != null)
		{
			notifier.onSuccess(userInfo);
		}
	}

	public void login(Activity activity, UserInfo userInfo, SwitchAccountNotifier notifier)
	{
		Log.d("QuickSDK", "switch account uid=" + userInfo.getUID());
		if (notifier != null)
		{
			notifier.onSuccess(userInfo);
		}
	}
}
