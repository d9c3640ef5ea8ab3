/*
 * Shows a non-cancelable progress dialog while a request runs and dismisses it afterwards.
 * showProgress returns the dialog that the caller later passes to dismiss, and dismiss accepts the
 * null returned when nothing was shown.
 */
package com.normerex.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 请求进行中的等待框（布局 vxinyou_dialog_progress，消息在 vxinyou_progress_msg）。
 */
public final class DialogUtils {

	/** 不是Activity或Activity已在结束时不显示，返回null */
	public static Dialog showProgress(Context context, String msg) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		Dialog dialog = new Dialog(context, ResUtils.getStyleId(context, "vxinyouProgressStyle"));
		dialog.setContentView(ResUtils.getLayoutId(context, "vxinyou_dialog_progress"));
		if (msg != null) {
			((TextView) dialog.findViewById(ResUtils.getViewId(context, "vxinyou_progress_msg"))).setText(msg);
		}
		// Back presses cannot close it, so every path after the request must call dismiss.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
