// Stand-in for UnionPay's pay activity: no payment is made here, so every order comes back to the
// caller with pay_result "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("UPPay", "pay tn=" + getIntent().getStringExtra("tn") + " mode=" + getIntent().getStringExtra("mode")
				+ " -> cancel");
		setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}
