/*
 * Shows a one-message prompt dialog that closes on a tap on its content or outside it. showMessage
 * and showNotice forward to show unchanged.
 */
package com.normerex.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 提示框：布局 vxinyou_dialog_prompt 的 vxinyou_error_msg_tv 显示消息，点提示框或框外即关闭。
 */
public final class NoticeUtils {

	public static void show(Context context, String msg) {
		// Final so that the click listener created below can dismiss this dialog.
		final Dialog dialog = new Dialog(context, ResUtils.getStyleId(context, "vxinyouPromptDialogStyle"));
		View content = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "vxinyou_dialog_prompt"), null);
		((TextView) content.findViewById(ResUtils.getViewId(context, "vxinyou_error_msg_tv"))).setText(msg);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Each shown message is also written to the debug log.
		LogUtils.log("notice: " + msg);
	}

	public static void showMessage(Context context, String msg) {
		show(context, msg);
	}

	public static void showNotice(Context context, String msg) {
		show(context, msg);
	}
}
