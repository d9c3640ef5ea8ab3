/*
 * Lets the keyboard's Go or Done key submit the amount dialog by clicking its confirm button.
 */
package com.normerex.sdk.pay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AmountEditorActionListener implements TextView.OnEditorActionListener {
	final AmountInputDialog amountDialog;

	AmountEditorActionListener(AmountInputDialog dialog) {
		amountDialog = dialog;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
			amountDialog.confirmButton.performClick();
			// Returning true consumes the action; any other action falls through to default
			// handling.
			return true;
		}
		return false;
	}
}
