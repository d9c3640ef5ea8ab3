// Stand-in for QuickSDK's splash screen (com.quicksdk.QuickSdkSplashActivity): shows the game's
// background colour for a short moment, then calls onSplashStop.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity
{
	/** How long the splash shows, in ms */
	private static final long SPLASH_TIME = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable stop = new Runnable()
	{
		@Override
		public void run()
		{
			onSplashStop();
		}
	};

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		handler.postDelayed(stop, SPLASH_TIME);
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(stop);
		super.onDestroy();
	}
}
