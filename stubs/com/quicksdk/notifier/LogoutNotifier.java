// Stand-in for QuickSDK's logout callback interface (com.quicksdk.notifier.LogoutNotifier).
package com.quicksdk.notifier;

public interface LogoutNotifier
{
	void onSuccess();

	void onFailed(String message, String trace);
}
