/*
 * Asks the backend whether the signed-in user still has to complete real-name verification for a
 * given scene, and finishes sign-in to match. The reply can also flag a WeChat registration. That
 * is reported to the Tracking and EventUtils libraries, but only when NGSdkManager says each was
 * initialised. When an ID card is required but not bound, RealNameDialog takes over; otherwise
 * NGSdkManager.onSignInSuccess completes the flow.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.RealNameDialog;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.AesCipher;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtils;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.RequestParams;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CheckRealNameTask.java
 * @Description: 检测是否实名
 */
public class CheckRealNameTask extends BaseTask {
    private SignInResult signInResult;
    /**
     * Scene string that is sent with the request and passed on to the real-name dialog.
     */
    private String scene;

    public CheckRealNameTask(Context context, SignInResult signInResult, String scene) {
        super(context, null);
        this.signInResult = signInResult;
        this.scene = scene;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String url = "https://api.gamesdk.example/user/api/check_real";
        String result = HttpUtil.httpPost(url, RequestParams.checkRealNameParams(signInResult, scene));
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
                JSONObject data = jo.optJSONObject("data");
                int setIdCard = data.optInt("set_id_card");
                int bindIdCard = data.optInt("bind_id_card");
                int wxRegister = data.optInt("wx_register");
                // wx_register equal to 1 triggers the registration reports. Each library is called
                // only when its init flag is set, and Tracking gets the MD5 of the tracking
                // account ID rather than the raw ID.
                if (wxRegister == 1) {
                    LogUtils.logEvent("wechat register");
                    //热云
                    if (NGSdkManager.getInstance().isTrackingInited()) {
                        Tracking.setRegisterWithAccountID(AesCipher.md5(signInResult.getTrackingAccountId()));
                    }
                    //头条
                    if (NGSdkManager.getInstance().isToutiaoInited()) {
                        EventUtils.setRegister("weixin", true);
                    }
                }
                // set_id_card 1 with bind_id_card 0 opens the dialog. Any other pair, such as 1
                // and 1 or 0 and 0, completes sign-in. The dialog gets a null order and platform
                // because no payment is involved.
                if (setIdCard == 1 && bindIdCard == 0) {
                    RealNameDialog.showDialog(mTaskContext,
                            signInResult,
                            null,
                            null,
                            scene);
                } else {
                    NGSdkManager.getInstance().onSignInSuccess();
                }
            } else {
                // A failed check shows the server message followed by its code, so message busy
                // with code 5 shows as busy(5).
                NoticeUtils.showNotice(mTaskContext, message + "(" + errorCode + ")");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            NoticeUtils.showNotice(mTaskContext, "网络超时(CAT)");
        }
    }
}
