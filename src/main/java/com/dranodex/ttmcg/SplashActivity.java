/*
 * Shows the QuickSDK splash on a transparent background, then starts MyGame and finishes itself
 * once the splash stops.
 */
package com.dranodex.ttmcg;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		// Background color shown behind the splash screen
		return Color.TRANSPARENT;
	}

	@Override
	public void onSplashStop() {
		Intent intent=new Intent(this,MyGame.class);
		startActivity(intent);
		finish();
	}
}
