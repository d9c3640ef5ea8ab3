// Stand-in for QuickSDK's channel SDK adapter interface (com.quicksdk.apiadapter.ISdkAdapter),
// written from the channel adapter's @Overrides.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter
{
	void init(Activity activity);

	void exit(Activity activity);

	void checkUpdate(Activity activity);

	String getChannelSdkVersion();

	String getSdkSubVersion();

	boolean isShowExitDialog();
}
