// Stand-in for the Alipay SDK's PayTask. No payment is made here: every order is answered as not paid,
// with the status "6001" (cancelled by the user) in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Blocks the calling thread like the real one; must not run on the main thread. */
	public String pay(String orderInfo, boolean showPayLoading) {
		Log.i("PayTask", "pay from " + activity.getClass().getSimpleName() + ": " + orderInfo + " -> not paid");
		// showPayLoading is ignored; Alipay's PayTask uses it to show a loading view.
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
