/*
 * Close-button listener for the amount dialog; message 20 hides the keyboard and dismisses the
 * dialog on the handler's thread.
 */
package com.normerex.sdk.pay;

import android.view.View;

final class AmountCancelListener implements View.OnClickListener {
	AmountCancelListener(PayActivity activity) {
		hostActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		hostActivity.handler.sendEmptyMessage(20);
	}

	final PayActivity hostActivity;
}
