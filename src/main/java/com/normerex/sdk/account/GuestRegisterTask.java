/*
 * Background task behind the one-key register button. It posts the guest request on a worker
 * thread. On the UI thread it parses the JSON reply, fires registration events to the two tracking
 * libraries if they are initialised, and hands the new credentials, a SignInResult and an
 * AccountInfo to RegisterSuccessDialog. It doesn't write to AccountStore itself. A failed reply
 * shows the server message with its error code. A reply that can't be parsed shows a
 * network-timeout notice.
 */
package com.normerex.sdk.account;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.AesCipher;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.RequestParams;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

/**
 * 
 * 【游客注册主要任务（异步）】<br/>
 */
final class GuestRegisterTask extends BaseTask {
	
	final OneKeyRegisterDialog registerDialog;

	public GuestRegisterTask(final OneKeyRegisterDialog registerDialog) {
		super(registerDialog.context, null);
		this.registerDialog = registerDialog;
	}

	/**
	 * Runs off the UI thread; the raw response string is passed unchanged to onPostExecute.
	 */
	@Override
	protected final Object doInBackground(Object... objects) {
		String res = HttpUtil.httpPost("https://api.gameplatform.example/user/api/guest",
				RequestParams.forGuest(registerDialog.context));
		return res;
	}

	@Override
	protected final void onPostExecute(Object res) {
		String result = (String) res;
		// The base class is called first, before parsing, so its handling runs even when parsing
		// then fails.
		super.onPostExecute(result);
		try {
			JSONObject jsonObjectRes = new JSONObject(result);
			boolean isSuccess = jsonObjectRes.optBoolean("success");
            String message = jsonObjectRes.optString("message");
            int errorCode = jsonObjectRes.optInt("error_code");
            if (isSuccess) {
                String accessToken = jsonObjectRes.optString("access_token");
                // optInt gives 0 for a missing field, so a reply without either bind field marks
                // the account as unbound; with bind_mobile 0 and bind_email 1 it is bound.
                int bindMobile = jsonObjectRes.optInt("bind_mobile");
                int bindEmail = jsonObjectRes.optInt("bind_email");
                
                SignInResult signInResult = new SignInResult();
                signInResult.setAccessToken(accessToken);
                // 104 marks a guest registration; LoginTask uses 102 for a password login.
                signInResult.setStateCode(104);
                signInResult.setMsg("注册成功");
                
                AccountInfo accountSaver = new AccountInfo();
				accountSaver.setAccessToken(accessToken);
				accountSaver.setType("onekey_register");
				accountSaver.setBind((bindMobile + bindEmail) > 0);
				
				String username = jsonObjectRes.optString("username");
				String password = jsonObjectRes.optString("password");
				
				if (NGSdkManager.getInstance().isTrackingInited()) {
					// Only the MD5 of the username goes to Tracking, never the name itself.
					Tracking.setRegisterWithAccountID(AesCipher.md5(username));
				}
				if (NGSdkManager.getInstance().isToutiaoInited()) {
					EventUtils.setRegister("onekey", true);
				}
				
                // The returned username and password go to this dialog, which is the only place
                // they are handed on in this task.
                RegisterSuccessDialog.showDialog(registerDialog.context, username, password, signInResult, accountSaver);
            } else {
                // Builds text such as "message(1001)"; String.valueOf keeps a null message from
                // throwing.
                NoticeUtils.show(registerDialog.context, new StringBuilder(
				String.valueOf(message)).append("(").append(errorCode)
				.append(")").toString());
            }
		} catch (Exception e) {
			// Any exception here, such as a reply that is not a JSON object, counts as a network
			// timeout; the ORD suffix marks which screen it came from.
			e.printStackTrace();
			NoticeUtils.show(registerDialog.context, "网络超时(ORD)");
		}
	}
}
