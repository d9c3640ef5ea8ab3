/*
 * Background task that sends the username and password held by LoginDialog to the login endpoint
 * and acts on the JSON reply on the UI thread. On success it saves the account and the encrypted
 * credentials, marks the account type, closes every registered dialog and then reports the result
 * to NGSdkManager. On failure it shows the server message with its error code; an unparsable reply
 * shows a network-timeout notice.
 */
package com.normerex.sdk.account;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.manager.DialogRegistry;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.RequestParams;

import org.json.JSONObject;

/**
 * 
 * 【登录任务（异步）】<br/>
 * 
 * 1.提交登录信息至服务器 2.解析返回的JSON数据，并提示用户 3.存储信息至SharePreference
 */
final class LoginTask extends BaseTask {
	final LoginDialog loginDialog;

	public LoginTask(LoginDialog loginDialog) {
		super(loginDialog.context, null);
		this.loginDialog = loginDialog;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String res = HttpUtil.httpPost("https://api.gameplatform.example/user/api/login",
				RequestParams.forLogin(loginDialog.username, loginDialog.password));
		return res;
	}

	@Override
	protected final void onPostExecute(Object res) {
		String result = (String) res;
		// Called before parsing, so the base class sees every result, even one that then fails to
		// parse.
		super.onPostExecute(result);
		try {
			JSONObject jsonObjectRes = new JSONObject(result);
			boolean isSuccess = jsonObjectRes.optBoolean("success");
			String message = jsonObjectRes.optString("message");
			int errorCode = jsonObjectRes.optInt("error_code");
			if (isSuccess) {
				String accessToken = jsonObjectRes.optString("access_token");
				int bindMobile = jsonObjectRes.optInt("bind_mobile");
				int bindEmail = jsonObjectRes.optInt("bind_email");

				SignInResult loginResult = new SignInResult();
				loginResult.setAccessToken(accessToken);
				// The plain username is passed as the tracking account id here, unlike the guest
				// flow, which sends only its MD5.
				loginResult.setTrackingAccountId(loginDialog.username);
				loginResult.setStateCode(102);
				loginResult.setMsg("登录成功");

				AccountInfo accountSaver = new AccountInfo();
				accountSaver.setAccessToken(accessToken);
				// Any username containing "guest_1", such as "guest_123", is saved as a one-key
				// account; anything else is "normal".
				accountSaver
						.setType(loginDialog.username.contains("guest_1") ? "onekey_register"
								: "normal");
				accountSaver.setBind((bindMobile + bindEmail) > 0);
				/* the others in AccountInfo are default values */

				AccountStore.saveAccount(loginDialog.context, accountSaver);
				AccountStore.saveUserPass(loginDialog.context,
						loginDialog.username, loginDialog.password);
				AccountStore.accountType = AccountType.UserOfXinYou;

				DialogRegistry.getInstance().closeAll();
				NGSdkManager.getInstance().onPreSignInSuccess(loginResult);
			} else {
				NoticeUtils.show(loginDialog.context, new StringBuilder(
						String.valueOf(message)).append("(").append(errorCode)
						.append(")").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The LD suffix tells this screen's timeout apart from the guest flow's ORD.
			NoticeUtils.show(loginDialog.context, "网络超时(LD)");
		}
	}

}
