// Stand-in for QuickSDK's init callback interface (com.quicksdk.notifier.InitNotifier).
package com.quicksdk.notifier;

public interface InitNotifier
{
	void onSuccess();

	void onFailed(String message, String trace);
}
