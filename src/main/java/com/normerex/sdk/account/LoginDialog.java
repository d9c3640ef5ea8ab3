/*
 * Login dialog with a username/password form and shortcuts to register, third-party login, guest
 * one-key registration and password recovery. On create it binds views by resource name, hides
 * login options that the stored platform list leaves out, and pre-fills any saved credentials.
 * onClick branches on the clicked view's id. A valid form stores the trimmed input in username and
 * password, and LoginTask reads them from there, so they must be set before the task starts.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseDialog;
import com.normerex.sdk.utils.AppUtils;
import com.normerex.sdk.utils.PrefsUtil;
import com.normerex.sdk.utils.ResUtils;
import com.normerex.sdk.utils.ToastUtil;
import com.normerex.sdk.utils.UsernameValidator;
import com.normerex.sdk.view.EditTextWithClear;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 
 * 【登录对话框】<br/>
 * 
 * 1.account登录 2.visitor登录 3.weixin登录 4.qq登录 5.找回密码
 */
public final class LoginDialog extends BaseDialog implements View.OnClickListener {

	private EditTextWithClear usernameInput;
	private EditTextWithClear passwordInput;
	private Button loginButton;
	private Button registerButton;
	private View wechatLoginItem;
	private View qqLoginItem;
	private View visitorLoginItem;
	private View findPasswordItem;
	private TextView separateViewOne;
	private TextView separateViewTwo;
	/**
	 * Package-private on purpose: LoginTask reads both to build its request and to save the
	 * credentials after success.
	 */
	String username;
	String password;
	/**
	 * Time of the last third-party login tap, whether accepted or ignored, used to throttle
	 * repeated taps.
	 */
	private long lastClickTime = 0;

	private LoginDialog(Context context) {
		super(context);
	}

	public static void showLogin(Context context) {
		new LoginDialog(context).show();
	}

	@Override
	protected final int getLayoutId() {
		return ResUtils.getLayoutResId(context, "vxinyou_dialog_login");
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == loginButton.getId()) {
			/* 用户名登录 */
			username = usernameInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// Checks run in order and only the first failure is shown; validation of the
			// username's form comes after both empty checks.
			if (TextUtils.isEmpty(username)) {
				ToastUtil.def("用户名不能为空", context);
			} else if (TextUtils.isEmpty(password)) {
				ToastUtil.def("密码不能为空", context);
			} else if (!UsernameValidator.isValid(username)) {
				ToastUtil.def("用户名不合法\n用户名为4-50位字母或数字组合", context);
			} else {
				// Runs on the shared thread pool, so this login doesn't wait behind other
				// AsyncTasks on the serial executor.
				new LoginTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else if (v.getId() == registerButton.getId()) {
			RegisterDialog.showDialog(context);
		} else if (v.getId() == wechatLoginItem.getId()) {
			// Any tap within 2000 ms of the previous tap is ignored and also restarts the window:
			// after a tap at 0 ms, taps at 1500 ms and 3000 ms are both dropped, and one at 5100
			// ms goes through.
			long clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 2000) {
				lastClickTime = clickTime;
				return;
			} else {
				lastClickTime = clickTime;
				// The app is checked first, then the SDK's API object; each missing piece shows
				// its own toast.
				if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {
					if (NGSdkManager.getInstance().getWXApi() != null) {
						// The auth request is sent to the installed app; the dialog itself gets no
						// result from this call.
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						NGSdkManager.getInstance().getWXApi().sendReq(req);
					} else {
						ToastUtil.def("微信初始化失败", context);
					}
				} else {
					ToastUtil.def("未安装微信，不能使用微信登录", context);
				}
			}
		} else if (v.getId() == qqLoginItem.getId()) {
			ToastUtil.bottomS("QQ登录已废弃", context);
		} else if (v.getId() == visitorLoginItem.getId()) {
			OneKeyRegisterDialog.showOneKeyRegister(context);
		} else if (v.getId() == findPasswordItem.getId()) {
			// Type 1 opens W_WebCenterActivity on its password-recovery page.
			W_WebCenterActivity.start(context, 1);
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		usernameInput = (EditTextWithClear) findViewByResName("vxinyou_username_et");
		passwordInput = (EditTextWithClear) findViewByResName("vxinyou_password_et");
		loginButton = (Button) findViewByResName("vxinyou_login_btn");
		registerButton = (Button) findViewByResName("vxinyou_register_btn");
		wechatLoginItem = findViewByResName("vxinyou_weixin_login_item");
		qqLoginItem = findViewByResName("vxinyou_qq_login_item");
		visitorLoginItem = findViewByResName("vxinyou_visitor_login_item");
		findPasswordItem = findViewByResName("vxinyou_findpass_item");
		
		separateViewOne = (TextView) findViewByResName("vxinyou_separate_view1");
		separateViewTwo = (TextView) findViewByResName("vxinyou_separate_view2");
		
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		wechatLoginItem.setOnClickListener(this);
		qqLoginItem.setOnClickListener(this);
		visitorLoginItem.setOnClickListener(this);
		findPasswordItem.setOnClickListener(this);
		
		// An empty value shows every option. Otherwise an option is hidden when its name is not a
		// substring of the list, so "weixin" alone hides the qq item and the second separator.
		String loginPlatforms = PrefsUtil.getString(context, "P_F_L_C", "klpf", "");
		if (!TextUtils.isEmpty(loginPlatforms)) {
			if (!loginPlatforms.contains("weixin")) {
				wechatLoginItem.setVisibility(View.GONE);
				separateViewOne.setVisibility(View.GONE);
			}
			if (!loginPlatforms.contains("qq")) {
				qqLoginItem.setVisibility(View.GONE);
				separateViewTwo.setVisibility(View.GONE);
			}
		}
		
		// Credentials saved by AccountStore.saveUserPass after an earlier login are decrypted and
		// filled in; an empty value leaves the field untouched.
		String username = AccountStore.loadUsername(context);
		String password = AccountStore.loadPassword(context);
		if (!TextUtils.isEmpty(username)) {
			usernameInput.setText(username);
		}
		if (!TextUtils.isEmpty(password)) {
			passwordInput.setText(password);
		}
	}

}
