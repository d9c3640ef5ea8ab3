/*
 * On a worker thread, posts an order-creation request built from the activity's order and chosen
 * pay fields. It then hands the response string back to PayActivity on the main thread.
 */
package com.normerex.sdk.pay;

import android.content.Context;

import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.RequestParams;

final class CreateOrderTask extends BaseTask {
	final PayActivity hostActivity;

	public CreateOrderTask(PayActivity activity, Context context) {
		super(context, null);
		hostActivity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return HttpUtil.httpPost("https://api.gamesdk.example/pay/api/order", RequestParams.buildOrderParams(hostActivity.order,
				hostActivity.payMethod, hostActivity.payMode, hostActivity.payService));
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultString = (String) result;
		super.onPostExecute(resultString);
		// The activity parses the body and starts the payment on the selected platform.
		hostActivity.handleOrderResponse(resultString);
	}
}
