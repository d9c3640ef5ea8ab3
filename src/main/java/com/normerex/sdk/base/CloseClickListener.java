/*
 * Click handler that finishes the BaseWebActivity it was built with; the back icon uses it.
 */
package com.normerex.sdk.base;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final BaseWebActivity activity;
	CloseClickListener(BaseWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
