// Stand-in for QuickSDK's exit callback interface (com.quicksdk.notifier.ExitNotifier).
package com.quicksdk.notifier;

public interface ExitNotifier
{
	void onSuccess();

	void onFailed(String message, String trace);
}
