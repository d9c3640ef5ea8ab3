/*
 * Posts the real name and ID number from a RealNameDialog, with its sign-in result, to the bind
 * endpoint on a background thread, then reads the JSON reply on the UI thread. On success it marks
 * the dialog verified and lets the dialog finish its pending login or pay step. Otherwise it shows
 * the server message with its error code.
 */
package com.normerex.sdk.account;

import android.content.Context;

import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.NoticeUtils;
import com.normerex.sdk.utils.RequestParams;

import org.json.JSONObject;

/**
 * <p>
 * 应用开发者无需关注此类，它供SDK绑定实名信息时使用
 * </p>
 */
final class BindIdCardTask extends BaseTask {

    /**
     * Supplies the request fields and receives the result; its realName and idCard must be filled
     * before the task is executed.
     */
    final RealNameDialog dialog;

    public BindIdCardTask(RealNameDialog outerDialog, Context context) {
        super(context, null);
        this.dialog = outerDialog;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return HttpUtil.httpPost("https://api.accounts.example/user/api/bind_id_card",
                RequestParams.buildBindIdCardParams(dialog.signInResult, dialog.realName, dialog.idCard));
    }

    @Override
    protected final void onPostExecute(Object o) {
        String rst = (String) o;
        super.onPostExecute(rst);

        try {
            // A reply that is not a JSON object makes this constructor throw, which goes to the
            // catch and shows the timeout notice.
            JSONObject json = new JSONObject(rst);
            boolean success = json.optBoolean("success");
            String message = json.optString("message");
            int errorCode = json.optInt("error_code");

            if (success) {
                // Must be set before completeAction, which starts payment only when this flag is
                // true.
                dialog.realNameVerified = true;
                dialog.completeAction();
            } else {
                NoticeUtils.showMessage(dialog.context, message + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            NoticeUtils.showMessage(dialog.context, "网路超时(RNRD)");
        }
    }
}
