// Stand-in for QuickSDK's error collector (com.quicksdk.ex.ExCollector): the library sends the
// adapter's errors to its own servers; here they are written to the log.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector
{
	public static void reportError(Throwable error, ExNode node)
	{
		Log.e("QuickSDK", "error at " + node, error);
	}
}
