/*
 * Checks the typed amount; if it is valid, stores it on the order, shows it on screen and closes
 * the dialog.
 */
package com.normerex.sdk.pay;

import android.view.View;

import com.normerex.sdk.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AmountConfirmListener implements View.OnClickListener {
	final PayActivity hostActivity;

	AmountConfirmListener(PayActivity activity) {
		hostActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		String amount = hostActivity.amountDialog.getAmountEdit().getText().toString().trim();// 金额
		// Accepts only positive whole numbers without leading zeros: "100" passes, while "0",
		// "012" and "1.5" fail.
		Pattern p = Pattern.compile("^[1-9][0-9]*$");
		Matcher m = p.matcher(amount);

		if (!m.matches()) {
            ToastUtil.def("金额不合法，请输入正确的金额", hostActivity.context);
		} else {
			// Message 20 is only queued, so the dialog closes after the order and the label below
			// are updated.
			hostActivity.handler.sendEmptyMessage(20);
			hostActivity.order.setOrderMoney(amount);
			hostActivity.amountText.setText(amount);
		}
	}
}
