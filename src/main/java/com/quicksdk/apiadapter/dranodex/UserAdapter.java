/*
 * Bridges the QuickSDK user interface to NGSdkManager. login and logout start the NGSdkManager
 * flow, and results come back through the public Canceled, Failed and Successed methods, which
 * call QuickSDK's notifiers when one is set. A successful login or account switch builds a
 * UserInfo in a shared field and passes it to Connect.login with the matching notifier, and logout
 * success clears it. setGameRoleInfo reads that stored user and a signedIn flag on SdkAdapter to
 * upload login or role-level logs.
 */
package com.quicksdk.apiadapter.dranodex;

import android.app.Activity;
import android.util.Log;

import com.normerex.sdk.NGSdkManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

	/**
	 * Stays null until a login or account switch succeeds, and becomes null again on logout
	 * success.
	 */
	private UserInfo userInfo = null;
	private String tag = ActivityAdapter.logTag;

	/**
	 * One shared instance. The JVM creates it when AdapterHolder is first loaded, which happens on
	 * the first call here.
	 */
	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	@Override
	public void login(final Activity activity) {
		Log.d(tag, "login");
		try {
			NGSdkManager.getInstance().signIn(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			// Failures thrown at start-up reach the game through the same notifier path as
			// failures reported by NGSdkManager.
			loginFailed(e);
		}
	}

	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void loginFailed(String msg) {
		Log.e(tag, "login failed content：" + msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message is sent as an empty string, so the notifier gets a non-null first
			// argument.
			QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void loginFailed(Throwable throwable) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(throwable.getMessage(), "");
		}
	}

	/**
	 * The token argument is stored as the user name, and dataSig is stored as the token.
	 * setGameRoleInfo later reads that user name back.
	 */
	public void loginSuccessed(Activity activity, String uid, String token, String dataSig) {
		Log.d(tag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(token);
		userInfo.setToken(dataSig);
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
	}

	@Override
	public void logout(final Activity activity) {
		Log.d(tag, "logout");
		try {
			NGSdkManager.getInstance().signOut(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutFailed(String msg) {
		Log.e(tag, "logout failed content：" + msg);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	public void logoutFailed(Throwable throwable) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(throwable.getMessage(), "");
		}
	}

	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isLogin) {
		Log.d(tag, "setGameRoleInfo");
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
		// signedIn works as a one-shot flag: it is cleared before the upload, so each sign-in
		// sends only one login log. Later calls with isLogin false upload level logs, and a call
		// with isLogin true while the flag is clear uploads nothing. Both branches expect
		// getUserInfo to return a stored user.
		if(SdkAdapter.getInstance().signedIn) {
			SdkAdapter.getInstance().signedIn = false;

			NGSdkManager.getInstance().uploadLoginLog(activity,
					UserAdapter.getInstance().getUserInfo(activity).getUserName(),
					CheckGameRoleInfo.getServerID(),
					CheckGameRoleInfo.getGameRoleID(),
					SdkAdapter.getInstance().platform
			);

		}else if (!isLogin){

			NGSdkManager.getInstance().uploadRoleLevelLog(activity,
					UserAdapter.getInstance().getUserInfo(activity).getUserName(),
					CheckGameRoleInfo.getServerID(),
					CheckGameRoleInfo.getGameRoleLevel(),
					CheckGameRoleInfo.getGameRoleID(),
					SdkAdapter.getInstance().platform
			);
		}

	}


	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void switchAccountFailed(String msg) {
		Log.e(tag, "switchAccount failed content：" + msg);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * This matches loginSuccessed but reports through the switch-account notifier, so the game
	 * gets the result as an account switch.
	 */
	public void switchAccountSuccessed(Activity activity, String uid, String token, String dataSig) {
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(token);
		userInfo.setToken(dataSig);
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {}
	}
}
