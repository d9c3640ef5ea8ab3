/*
 * Renews a WeChat sign-in with a stored refresh token. doInBackground sends a GET to the WeChat
 * OAuth refresh endpoint with the configured app id. onPostExecute checks the reply, saves a fresh
 * AccountInfo through AccountStore and passes a SignInResult to NGSdkManager.onPreSignInSuccess.
 * Any failure shows a timeout notice tagged GATBRTT instead.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.AccountType;
import com.normerex.sdk.base.AppConfig;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 使用刷新令牌换取访问令牌
 *
 * @ClassName: GetAccessTokenByRefreshTokenTask.java
 * @Description: 使用刷新令牌换取访问令牌
 */
public class GetAccessTokenByRefreshTokenTask extends BaseTask {
    /**
     * Refresh token from the earlier WeChat sign-in, sent as refresh_token.
     */
    private String refreshToken;

    public GetAccessTokenByRefreshTokenTask(Context context, String refreshToken) {
        super(context, null);
        this.refreshToken = refreshToken;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", AppConfig.wxAppId);
        map.put("grant_type", "refresh_token");
        map.put("refresh_token", refreshToken);
        String result = HttpUtil.httpGet(url, map);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        String str = (String) result;
        super.onPostExecute(str);
        try {
            JSONObject jo = new JSONObject(str);
            String accessToken = jo.optString("access_token");
            // A reply carrying an errcode field, or one without an access_token, is thrown into
            // the catch and handled as a failure.
            if (jo.has("errcode") || accessToken.length() == 0) {
                throw new Exception("refresh_token response without access_token");
            }
            //保存最新刷新令牌
            String newRefreshToken = jo.optString("refresh_token");
            String openid = jo.optString("openid");
            SignInResult signInResult = new SignInResult();
            signInResult.setAccessToken(accessToken);
            signInResult.setOpenId(openid);
            signInResult.setPlatform("weixin");
            // The openid doubles as the tracking account ID.
            signInResult.setTrackingAccountId(openid);
            //业务状态码
            signInResult.setStateCode(350);
            //信息
            signInResult.setMsg("微信登录成功");
            //保存登录信息
            AccountInfo accountInfo = new AccountInfo();
            //设置访问令牌
            accountInfo.setAccessToken(accessToken);
            //设置刷新令牌
            accountInfo.setRefreshToken(newRefreshToken);
            //设置OpenId
            accountInfo.setOpenId(openid);
            //设置平台标识
            accountInfo.setPlatform("weixin");
            //设置最新登录时间
            accountInfo.setLastLoginTime(System.currentTimeMillis());
            //账号类型：微信登录
            AccountStore.accountType = AccountType.UserOfWechat;
            // Saving happens before the callback, so the stored account already holds the new
            // tokens when onPreSignInSuccess runs.
            AccountStore.saveAccount(mTaskContext, accountInfo);
            //回调
            NGSdkManager.getInstance().onPreSignInSuccess(signInResult);
        } catch (Exception e) {
            e.printStackTrace();
            NoticeUtils.showNotice(mTaskContext, "网络超时(GATBRTT)");
        }
    }

}
