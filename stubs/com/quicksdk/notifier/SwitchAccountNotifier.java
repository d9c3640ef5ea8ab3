// Stand-in for QuickSDK's switch-account callback interface (com.quicksdk.notifier.SwitchAccountNotifier).
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier
{
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String trace);
}
