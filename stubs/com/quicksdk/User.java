// Stand-in for QuickSDK's game-facing user calls (com.quicksdk.User): login, logout, the signed-in
// user and the role report, each handed to the channel adapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User
{
	private static final User instance = new User();

	public static User getInstance()
	{
		return instance;
	}

	public void login(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtUser().login(activity);
	}

	public void logout(Activity activity)
	{
		QuickSDK.getInstance().adapter().adtUser().logout(activity);
	}

	/**
	 * Null before a login and after a logout.
	 */
	public UserInfo getUserInfo(Activity activity)
	{
		return QuickSDK.getInstance().adapter().adtUser().getUserInfo(activity);
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole)
	{
		QuickSDK.getInstance().adapter().adtUser().setGameRoleInfo(activity, gameRoleInfo, createRole);
	}
}
