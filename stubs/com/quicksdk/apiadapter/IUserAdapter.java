// Stand-in for QuickSDK's channel user adapter interface (com.quicksdk.apiadapter.IUserAdapter),
// written from the channel adapter's @Overrides.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter
{
	void login(Activity activity);

	void logout(Activity activity);

	UserInfo getUserInfo(Activity activity);

	void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isLogin);
}
