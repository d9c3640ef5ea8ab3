/*
 * Runs the Alipay SDK's blocking pay call off the main thread, then posts the raw result string to
 * the pay activity's handler.
 */
package com.normerex.sdk.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.normerex.sdk.utils.LogUtils;

final class AlipayThread extends Thread {
	final PayActivity hostActivity;
	private final String payInfo;

	AlipayThread(PayActivity activity, String payInfo) {
		hostActivity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		PayTask alipay = new PayTask(hostActivity);
		String result = alipay.pay(payInfo, true);
		LogUtils.log("alipay result:" + result);

		Message msg = new Message();
		// Code 9001 tells PayResultHandler to parse msg.obj as an Alipay result.
		msg.what = 9001;
		msg.obj = result;
		hostActivity.handler.sendMessage(msg);
	}
}
