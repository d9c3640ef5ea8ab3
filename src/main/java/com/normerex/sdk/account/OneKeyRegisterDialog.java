/*
 * Confirmation dialog for one-key guest registration. It binds its buttons by resource name in
 * onCreate, sets a bold title, and routes every click through onClick. Confirm starts a
 * GuestRegisterTask on the shared thread pool, and that task reads this dialog's context; cancel
 * and back both just dismiss the dialog. The views are only bound in onCreate, so onClick relies
 * on the dialog having been shown first.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.utils.ResUtils;

/**
 * 
 * 【一键注册对话框】<br/>
 */
public final class OneKeyRegisterDialog extends BaseDialog implements View.OnClickListener {

	private Button confirmButton;
	private Button cancelButton;
	private ImageView backButton;

	private OneKeyRegisterDialog(final Context context) {
		super(context);
	}

	public static void showOneKeyRegister(final Context context) {
		OneKeyRegisterDialog oneKeyRegisterDialog = new OneKeyRegisterDialog(context);
		oneKeyRegisterDialog.show();
	}

	@Override
	protected final int getLayoutId() {
		return ResUtils.getLayoutResId(context, "vxinyou_dialog_onekey_register");
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			/* 一键注册 */
			new GuestRegisterTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (v.getId() == cancelButton.getId()) {
			/* 帐号登录 */
			dismiss();
		} else if (v.getId() == backButton.getId()) {
			/* 返回上层 */
			dismiss();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		confirmButton = (Button) findViewByResName("vxinyou_confirm_btn");
		cancelButton = (Button) findViewByResName("vxinyou_cancel_btn");
		backButton = (ImageView) findViewByResName("vxinyou_back_iv");
		TextView titleTextView = (TextView) findViewByResName("vxinyou_title_tv");
		titleTextView.setText("一键注册");
		titleTextView.getPaint().setFakeBoldText(true);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

}
