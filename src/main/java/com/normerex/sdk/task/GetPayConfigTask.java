/*
 * Fetches the payment configuration for an order and sends the player to verification or to
 * payment. The request carries the sign-in result and the order's role level. The reply's
 * pay_config names the pay platform and carries the same real-name flags used at sign-in. If
 * verification is required and missing, RealNameDialog gets the order and platform with the scene
 * pay; otherwise PayActivity.start2 opens payment directly.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.account.RealNameDialog;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.pay.PayActivity;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.RequestParams;

import org.json.JSONObject;

/**
 * 获取支付配置信息
 *
 * @ClassName: GetPayConfigTask.java
 * @Description: 获取支付配置信息
 */
public class GetPayConfigTask extends BaseTask {
    /**
     * The sign-in result and order are passed unchanged to the dialog or activity. The order must
     * be non-null, because doInBackground reads its role level.
     */
    private SignInResult signInResult;
    private Order order;

    public GetPayConfigTask(Context context,
                            SignInResult signInResult,
                            Order order) {
        super(context, null);
        this.signInResult = signInResult;
        this.order = order;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String url = "https://api.gamesdk.example/pay/api/sdk_config";
        String result = HttpUtil.httpPost(url, RequestParams.payConfigParams(mTaskContext,
                signInResult,
                order.getRoleLevel()));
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
                JSONObject payConfig = jo.optJSONObject("pay_config");
                String payPlatform = payConfig.optString("platform");
                int setIdCard = payConfig.optInt("set_id_card");
                int bindIdCard = payConfig.optInt("bind_id_card");
                // For example, set_id_card 1 with bind_id_card 0 opens the dialog, while 1 with 1,
                // or 0 with any value, goes straight to payment.
                if (setIdCard == 1 && bindIdCard == 0) {
                    RealNameDialog.showDialog(mTaskContext, signInResult, order, payPlatform, "pay");
                } else {
                    PayActivity.start2(mTaskContext, payPlatform, order);
                }
            } else {
                NoticeUtils.showNotice(mTaskContext, message + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            // Any exception, including a missing pay_config, shows a GPCT timeout notice and
            // neither screen opens.
            e.printStackTrace();
            NoticeUtils.showNotice(mTaskContext, "网络超时(GPCT)");
        }
    }

}
