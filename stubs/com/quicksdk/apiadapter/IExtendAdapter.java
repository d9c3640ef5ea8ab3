// Stand-in for QuickSDK's channel extend adapter interface (com.quicksdk.apiadapter.IExtendAdapter),
// written from the channel adapter's @Overrides.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter
{
	String callFunction(Activity activity, int functionId);

	boolean isFunctionSupported(int functionId);
}
