/*
 * Sends a RegisterDialog's username and password to the register endpoint in the background and
 * parses the JSON reply on the UI thread. On success it reports the registration to the tracking
 * libraries that are initialized, and builds a SignInResult with state code 104 plus an
 * AccountInfo from the returned token and bind flags. It then stores the account and credentials,
 * logs the registration, closes all dialogs and continues sign-in. On failure it shows the server
 * message and error code.
 */
package com.normerex.sdk.account;

import com.normerex.ad.sdk.AdLogManager;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.manager.DialogRegistry;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.AesCipher;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.RequestParams;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

/**
 * <p>
 * 应用开发者无需关注此类，它供SDK注册时使用
 * </p>
 */
final class RegisterTask extends BaseTask {

    final RegisterDialog dialog;

    public RegisterTask(RegisterDialog outerDialog) {
        super(outerDialog.context, null);
        this.dialog = outerDialog;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return HttpUtil.httpPost("https://api.accounts.example/user/api/reg", RequestParams.buildRegisterParams(dialog.context,
                dialog.username, dialog.password));
    }

    @Override
    protected final void onPostExecute(Object o) {
        String rst = (String) o;
        super.onPostExecute(rst);

        try {
            JSONObject json = new JSONObject(rst);
            boolean success = json.optBoolean("success");
            String message = json.optString("message");
            int errorCode = json.optInt("error_code");

            if (success) {
                if (NGSdkManager.getInstance().isTrackingInited()) {
                    // The username is passed through AesCipher.md5 rather than sent as is.
                    Tracking.setRegisterWithAccountID(AesCipher.md5(dialog.username));
                }
                if (NGSdkManager.getInstance().isToutiaoInited()) {
                    EventUtils.setRegister("normal", true);
                }
                String accessToken = json.optString("access_token");
                int bindMobile = json.optInt("bind_mobile");
                int bindEmail = json.optInt("bind_email");
                // Either flag above 0 marks the account bound; for example, mobile 1 and email 0
                // gives true.
                boolean isBind = bindMobile + bindEmail > 0;
                SignInResult signinResult = new SignInResult();
                signinResult.setAccessToken(accessToken);
                // The plain username is stored here, unlike the value passed to Tracking above.
                signinResult.setTrackingAccountId(dialog.username);
                signinResult.setStateCode(104);
                signinResult.setMsg("注册成功");

                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccessToken(accessToken);
                accountInfo.setType("normal");
                accountInfo.setBind(isBind);
                AccountStore.saveAccount(dialog.context, accountInfo);
                AccountStore.saveUserPass(dialog.context, dialog.username, dialog.password);
                AdLogManager.getInstance().uploadRegisterLog(dialog.context, dialog.username, "1");
                // Storage and logging complete before the dialogs close and sign-in continues.
                AccountStore.accountType = AccountType.UserOfXinYou;
                DialogRegistry.getInstance().closeAll();
                NGSdkManager.getInstance().onPreSignInSuccess(signinResult);
            } else {
                NoticeUtils.showMessage(dialog.context, message + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            // A reply that cannot be parsed as a JSON object ends here with the timeout notice.
            e.printStackTrace();
            NoticeUtils.showMessage(dialog.context, "网络超时(RD)");
        }
    }
}
