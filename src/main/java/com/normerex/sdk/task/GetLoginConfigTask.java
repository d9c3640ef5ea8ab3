/*
 * Fetches the SDK login configuration and then opens the login dialog. doInBackground posts the
 * config parameters. On success, onPostExecute stores the user_config.login_platform array in
 * preferences before showing LoginDialog; otherwise it shows the server message. A missing
 * user_config or login_platform, or a body that is not JSON, ends in the catch with a GLCT timeout
 * notice.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.account.LoginDialog;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.PrefsUtil;
import com.normerex.sdk.utils.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求登录配置任务
 *
 * @ClassName: GetLoginConfigTask.java
 * @Description: 请求登录配置任务
 */
public class GetLoginConfigTask extends BaseTask {

    public GetLoginConfigTask(Context context) {
        super(context, null);
    }

    @Override
    protected Object doInBackground(Object... params) {
        String url = "https://api.gamesdk.example/user/api/sdk_config";
        String result = HttpUtil.httpPost(url, RequestParams.sdkConfigParams(mTaskContext));
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        String str = (String) result;
        super.onPostExecute(str);
        try {
            JSONObject jo = new JSONObject(str);
            boolean success = jo.optBoolean("success");
            String message = jo.optString("message");
            int errorCode = jo.optInt("error_code");
            if (success) {
                JSONObject userConfig = jo.optJSONObject("user_config");
                // The platform list is kept as its JSON array text and written before the dialog
                // is shown.
                JSONArray loginPlatform = userConfig.optJSONArray("login_platform");
                //记录登录方式
                PrefsUtil.putString(mTaskContext, "P_F_L_C", "klpf", loginPlatform.toString());
                //显示登录对话框
                LoginDialog.showLogin(mTaskContext);
            } else {
                // Failure shows the server message followed by its error code in parentheses, so
                // message busy with code 5 shows as busy(5).
                NoticeUtils.showNotice(mTaskContext, message + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            NoticeUtils.showNotice(mTaskContext, "网络超时(GLCT)");
        }
    }

}
