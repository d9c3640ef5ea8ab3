/*
 * Runs, on the thread that built PayActivity, the steps that its helpers post. Message 10 shows
 * the keyboard for the amount field, and 20 hides it and dismisses the amount dialog. Message 9001
 * maps an Alipay result to a PayResult, reports it to the SDK listener and closes the activity.
 */
package com.normerex.sdk.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.alipay.AlipayResult;
import com.normerex.sdk.domain.PayResult;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

final class PayResultHandler extends Handler {
	final PayActivity hostActivity;

	PayResultHandler(PayActivity activity) {
		hostActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String resultMsg;
		int resultCode = 0;

		switch (msg.what) {
		case 10:
			// Message 10 is sent right after the amount dialog shows; SHOW_FORCED opens the
			// keyboard without a tap on the field.
			hostActivity.inputMethodManager.showSoftInput(hostActivity.amountDialog.getAmountEdit(),
					InputMethodManager.SHOW_FORCED);
			break;
		case 20:
			hostActivity.inputMethodManager.hideSoftInputFromWindow(hostActivity.amountDialog.getAmountEdit()
					.getWindowToken(), 0);
			hostActivity.amountDialog.dismiss();
			break;
		case 9001:
			AlipayResult payResult = new AlipayResult((String)msg.obj);
			String resultCode1 = payResult.getResultStatus();

			// Status 9000 counts as success and fires the tracking events; 8000 becomes 2001
			// (processing); any other status, null included, becomes 2002 (failure).
			if (TextUtils.equals(resultCode1, "9000")) {
				if (NGSdkManager.getInstance().isTrackingInited()) {
					Tracking.setPayment(hostActivity.alipayTradeNo, "alipay", "CNY", Float.parseFloat(hostActivity.order.getOrderMoney()));
				}

				if (NGSdkManager.getInstance().isToutiaoInited()) {
					// The amount is divided by 100 and truncated, so "500" reports 5.
					EventUtils.setPurchase(null, hostActivity.order.getOrderName(), hostActivity.alipayTradeNo, 1, "alipay", "CNY", true, (int) (Float.parseFloat(hostActivity.order.getOrderMoney()) / 100f));
				}

				resultCode = 2000;
				resultMsg = "支付成功";
			} else if (TextUtils.equals(resultCode1, "8000")) {
				resultCode = 2001;
				resultMsg = "支付处理中";
			} else {
				resultCode = 2002;
				resultMsg = "支付失败";
			}

            PayResult result = new PayResult();
			result.setTradeNo(hostActivity.alipayTradeNo);
			result.setStatusCode(resultCode);
			result.setStatusMsg(resultMsg);
			NGSdkManager.getInstance().getInitListener().onPayFinish(result);

			hostActivity.finish();
			break;
		}
	}
}
