/*
 * Checks a stored account's access token with the backend and turns the answer into a sign-in
 * outcome. doInBackground posts the token. onPostExecute, on the UI thread, either builds a
 * SignInResult from the stored AccountInfo and hands it to NGSdkManager.onPreSignInSuccess, or
 * clears the stored account and reopens the login dialog.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.AccountType;
import com.normerex.sdk.account.LoginDialog;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.RequestParams;

import org.json.JSONObject;

/**
 * 检测账号访问令牌是否有效
 *
 * @ClassName: CheckAccessTokenValidTask.java
 * @Description: 检测账号访问令牌是否有效
 */
public class CheckAccessTokenValidTask extends BaseTask {
    /**
     * Stored account whose token, openId and platform are checked and copied into the result. It
     * must be non-null, because doInBackground reads its token first.
     */
    private AccountInfo accountInfo;

    public CheckAccessTokenValidTask(Context context, AccountInfo accountInfo) {
        super(context, null);
        this.accountInfo = accountInfo;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String url = "https://api.gamesdk.example/user/api/check_token";
        String result = HttpUtil.httpPost(url, RequestParams.checkTokenParams(accountInfo.getAccessToken()));
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        String str = (String) result;
        super.onPostExecute(str);
        try {
            JSONObject jo = new JSONObject(str);
            boolean success = jo.optBoolean("success");
            // Only the boolean success field decides the branch. A missing field reads as false
            // and is handled like a rejected token.
            if (success) {
                SignInResult signInResult = new SignInResult();
                //访问令牌
                String accessToken = accountInfo.getAccessToken();
                signInResult.setAccessToken(accessToken);
                //OpenId
                String openId = accountInfo.getOpenId();
                signInResult.setOpenId(openId);
                //平台
                String platform = accountInfo.getPlatform();
                signInResult.setPlatform(platform);
                //跟踪账号ID
                String trackingAccountId = AccountStore.loadUsername(mTaskContext);
                signInResult.setTrackingAccountId(trackingAccountId);
                //业务状态码
                signInResult.setStateCode(102);
                //信息
                signInResult.setMsg("登录成功");
                //账号类型
                AccountStore.accountType = AccountType.UserOfXinYou;
                //回调
                NGSdkManager.getInstance().onPreSignInSuccess(signInResult);
            } else {
                // A rejected token drops the stored account before the login dialog is shown.
                AccountStore.clearAccount(mTaskContext);
                LoginDialog.showLogin(mTaskContext);
            }
        } catch (Exception e) {
            // Any failure, including a body that is not JSON, shows a timeout notice tagged CAT
            // instead of a sign-in outcome.
            e.printStackTrace();
            NoticeUtils.showNotice(mTaskContext, "网络超时(CAT)");
        }
    }

}
