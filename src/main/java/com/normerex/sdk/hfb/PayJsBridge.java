/*
 * Object exposed to the pay page's JavaScript, keeping a reference to its host activity.
 */
package com.normerex.sdk.hfb;

/**
 * 网页回调
 */
public final class PayJsBridge {
	final WX_HFB_PayActivity hostActivity;

	public PayJsBridge(WX_HFB_PayActivity activity) {
		hostActivity = activity;
	}
}
